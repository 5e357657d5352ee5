/*
 * Holder that finds one TextView in its item view and exposes it typed as T. It looks up
 * android.R.id.text1 unless another id is given.
 */
package app.norvator.tv.norvator.base_for_views;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder<T extends TextView> extends BaseHolder {
	private void assign(View v, @IdRes int textViewResId) { text = v.findViewById(textViewResId); }

	private T text;
	public T getTextView() { return text; }


	/**
	 * The constructors without a listener pass null, so BaseHolder ignores taps on these holders.
	 */
	public TextViewHolder(View itemView) {
		this(itemView, null);
	}

	public TextViewHolder(View itemView, OnPositionWithViewClickListener onPositionWithViewClickListener){
		super(itemView, onPositionWithViewClickListener);
		assign(itemView, android.R.id.text1);
	}

	/**
	 * Use this constructor when the row's text view has its own id instead of android.R.id.text1.
	 */
	public TextViewHolder(View itemView, @IdRes int textViewResId) {
		this(itemView, textViewResId, null);
	}

	private TextViewHolder(View itemView, @IdRes int textViewResId, OnPositionWithViewClickListener onPositionWithViewClickListener){
		super(itemView, onPositionWithViewClickListener);
		assign(itemView, textViewResId);
	}

}
