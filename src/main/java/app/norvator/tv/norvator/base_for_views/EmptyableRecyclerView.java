/*
 * RecyclerView that tells a parent EmptyLayout whether its adapter holds any items. An observer
 * sits on the adapter from attach or setAdapter onward, and each data change reruns the count
 * check; a HeaderedAdapter is counted by its child items only. It also fits the grid span count to
 * each measure, takes per-item span sizes from the adapter, and places layout-animation children
 * on a grid.
 */
package app.norvator.tv.norvator.base_for_views;

import android.content.Context;
import android.support.annotation.Dimension;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.GridLayoutAnimationController;

import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.openx.HeaderedAdapter;

import tv.norvator.norvator_components.EmptyLayout;

public class EmptyableRecyclerView extends RecyclerView {
	/**
	 * Last reported empty state. It starts false, so the first check with zero items reports empty
	 * to the parent.
	 */
	private boolean isEmpty;
	/**
	 * At most one observer exists at a time; null means none is registered.
	 */
	private RecyclerView.AdapterDataObserver viewRefresher;
	/**
	 * Pixel width handed to the column-count helper on each measure; 0 until setRecommendedWidth
	 * is called.
	 */
	private int recommendedWidth;

	/**
	 * Full changes, range changes, inserts and removes trigger a check. Move notifications leave
	 * the empty state as it was.
	 */
	private static class Refresher extends RecyclerView.AdapterDataObserver {
		private final EmptyableRecyclerView view;

		Refresher(EmptyableRecyclerView parent) {
			this.view = parent;
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			view.checkIfEmpty();
		}

		@Override
		public void onChanged() {
			view.checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			view.checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			view.checkIfEmpty();
		}
	}


	public EmptyableRecyclerView(Context context) {
		super(context);
	}

	public EmptyableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void checkIfEmpty() {
		Adapter<?> adapter = getAdapter();
		final int count;

		if (adapter == null) {
			count = 0;
		} else if (adapter instanceof HeaderedAdapter) {
			count = ((HeaderedAdapter) adapter).getItemCountChild();
		} else {
			count = adapter.getItemCount();
		}
		boolean empty = count <= 0;
		// The parent is told only when the state flips, so changes that keep items present cause
		// no parent update.
		if (empty != isEmpty) {
			isEmpty = count <= 0;
			ViewParent parent = getParent();
			if (parent instanceof EmptyLayout) {
				((EmptyLayout) parent).setEmpty(isEmpty);
			}
		}
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerObserver(getAdapter());
	}

	@Override protected void onDetachedFromWindow() {
		unregisterObserver(getAdapter());
		super.onDetachedFromWindow();
	}

	private void registerObserver(Adapter<?> adapter) {
		// The null check stops a second registration when setAdapter ran before the view was
		// attached.
		if (adapter != null && viewRefresher == null) {
			viewRefresher = new Refresher(this);
			adapter.registerAdapterDataObserver(viewRefresher);
		}
	}

	private void unregisterObserver(Adapter<?> adapter) {
		if (adapter != null && adapter.hasObservers() && viewRefresher != null) {
			adapter.unregisterAdapterDataObserver(viewRefresher);
			viewRefresher = null;
		}
	}

	@Override public void setAdapter(Adapter adapter) {
		// The observer leaves the old adapter before the swap so that adapter's changes stop
		// driving the empty check. The final check reports the new adapter's state at once,
		// without waiting for a change notification.
		unregisterObserver(getAdapter());
		super.setAdapter(adapter);
		registerObserver(adapter);
		checkIfEmpty();
	}


	public int getScrollPosition() {
		// Returns 0 without a linear or grid layout manager; a linear manager with nothing visible
		// gives RecyclerView.NO_POSITION.
		int firstVisibleItem = 0;
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
		} else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
		}
		return firstVisibleItem;
	}

	/**
	 * Has no effect unless a linear or grid layout manager is set.
	 */
	public void setScrollPosition(int lastVisibleItem) {
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.scrollToPosition(lastVisibleItem);
		} else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			linearLayoutManager.scrollToPosition(lastVisibleItem);
		}
	}

	/**
	 * Both setEmptyText overloads reach only an EmptyLayout parent; with any other parent the text
	 * is dropped.
	 */
	public void setEmptyText(@StringRes int resId) {
		ViewParent parent = getParent();
		if (parent instanceof EmptyLayout) {
			((EmptyLayout) parent).setEmptyText(resId);
		}
	}

	public void setEmptyText(@Nullable CharSequence t) {
		ViewParent parent = getParent();
		if (parent instanceof EmptyLayout) {
			((EmptyLayout) parent).setEmptyText(t);
		}
	}


	/**
	 * For a grid, each position's span size is asked of the current adapter, which this lookup
	 * casts to HeaderedAdapter.
	 */
	@Override public void setLayoutManager(LayoutManager layout) {
		if (layout instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
			super.setLayoutManager(layout);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return ((HeaderedAdapter) getAdapter()).getItemSpanSize(position, gridLayoutManager);
				}
			});
		} else {
			super.setLayoutManager(layout);
		}
	}


	@Override
	protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams lp, int index, int count) {
		Adapter<?> adapter = getAdapter();

		if (adapter != null) {
			GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) lp.layoutAnimationParameters;
			if (animationParams == null) {
				animationParams = new GridLayoutAnimationController.AnimationParameters();
				lp.layoutAnimationParameters = animationParams;
			}

			// Children count as one column unless a grid layout manager is set.
			int columns = 1;
			if (getLayoutManager() instanceof GridLayoutManager) {
				columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
			}

			animationParams.count = count;
			animationParams.index = index;
			animationParams.columnsCount = columns;
			animationParams.rowsCount = count / columns;

			// Positions are counted back from the last child, so the final child lands in the last
			// row and column. Example: count 6, columns 3, index 4 gives rowsCount 2 and
			// invertedIndex 1, so column 3-1-1 = 1 and row 2-1-0 = 1.
			final int invertedIndex = count - 1 - index;
			animationParams.column = columns - 1 - (invertedIndex % columns);
			animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
		} else {
			super.attachLayoutAnimationParameters(child, lp, index, count);
		}
	}


	public EmptyableRecyclerView setRecommendedWidth(@Dimension int px) {
		recommendedWidth = px;
		return this;
	}

	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		// The span count is recomputed after every measure from this view and recommendedWidth.
		super.onMeasure(widthSpec, heightSpec);
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final int columnCount = UIHelper.getColumnCount(this, recommendedWidth);
			((GridLayoutManager) layoutManager).setSpanCount(columnCount);
		}
	}
}
