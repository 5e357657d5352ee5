/*
 * Adapter that shows each string in a single-line row and reports taps with the tapped string.
 */
package app.norvator.tv.norvator.base_for_views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

import java.util.List;

public class TextAdapter extends BaseRecyclerAdapter<TextViewHolder<TextView>, String> {


	public TextAdapter(List<String> mData, OnItemClickListener<String> onItemClickListener) {
		super(onItemClickListener, mData);
	}

	@Override public TextViewHolder<TextView> onCreateViewHolder(ViewGroup parent, int viewType) {
		final View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_text, parent, false);
		// Passing this adapter as the holder's listener routes a row tap through
		// onPositionWithViewClicked to the string listener. The row layout must contain
		// android.R.id.text1.
		return new TextViewHolder<>(inflatedView, this);
	}

	@Override public void onBindViewHolder(TextViewHolder<TextView> holder, int position) {
		holder.getTextView().setText(getItems().get(position));
	}

}
