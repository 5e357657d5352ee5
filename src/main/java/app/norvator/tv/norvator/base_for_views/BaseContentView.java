/*
 * Base layout for screens that pair a list with a progress state. A subclass passes its inflated
 * view to assignViews, which finds the progress widget and the list inside it. After that,
 * setInProgress and setTextOnEmptyList act on those two children.
 */
package app.norvator.tv.norvator.base_for_views;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;

public abstract class BaseContentView extends LinearLayout {
	public BaseContentView(Context context) {super(context);}
	public BaseContentView(Context context, AttributeSet attrs) {super(context, attrs);}
	public BaseContentView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}


	private EmptyableRecyclerView mRecycler;
	public EmptyableRecyclerView getRecycler() { return mRecycler; }
	private ProgressWidget multiStateView;
	public ProgressWidget getMultiStateView() { return multiStateView; }


	/**
	 * Does nothing until assignViews has found a progress widget. True shows progress and false
	 * shows content, both animated.
	 */
	public void setInProgress(boolean show) {
		if (multiStateView != null) {
			if (show) {
				multiStateView.showProgress(true);
			} else {
				multiStateView.showContent(true);
			}
		}
	}


	public final void assignViews(@NonNull View v, @IdRes int recyclerResId) {
		multiStateView = (ProgressWidget) v.findViewById(R.id.multi_state_view);
		mRecycler = v.findViewById(recyclerResId);
	}

	/**
	 * Call only after assignViews, since the recycler is null until then.
	 */
	public void setTextOnEmptyList(String text) { mRecycler.setEmptyText(text); }

}
