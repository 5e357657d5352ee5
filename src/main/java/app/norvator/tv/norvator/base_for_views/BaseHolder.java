/*
 * View holder that turns a tap on its whole item view into an adapter position for the listener
 * given at construction.
 */
package app.norvator.tv.norvator.base_for_views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public BaseHolder(View itemView, OnPositionWithViewClickListener listener) {
		super(itemView);
		onPositionWithViewClickListener = listener;
		itemView.setOnClickListener(this);
	}

	private OnPositionWithViewClickListener onPositionWithViewClickListener;


	@Override public final void onClick(View view) {
		int pos = getAdapterPosition();
		// The holder has no adapter position while its item is being removed or an update is
		// pending, so such taps are dropped.
		if (pos == RecyclerView.NO_POSITION) return;
		if (view != null && onPositionWithViewClickListener != null) {
			onPositionWithViewClickListener.onPositionWithViewClicked(pos);
		}
	}
}
