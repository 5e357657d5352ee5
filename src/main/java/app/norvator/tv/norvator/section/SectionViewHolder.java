/*
 * Row view holder for a titled section that has a view-all button and a nested horizontal inner
 * list. Binding puts the section's inner adapter into that list and watches it. The row then
 * collapses to zero size and hides whenever the adapter has no items, and reappears when items
 * arrive.
 */
package app.norvator.tv.norvator.section;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.models.Section;

public class SectionViewHolder extends RecyclerView.ViewHolder {
	private final TextView title;
	private final AppCompatButton viewAll;
	public final RecyclerViewManager recyclerViewManager;
	private RecyclerView.AdapterDataObserver adapterDataObserver;
	
	public SectionViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.my_account_section_title);
		viewAll = (AppCompatButton) itemView.findViewById(R.id.my_account_section_view_all_button);
		recyclerViewManager = new RecyclerViewManager<>((RecyclerView) itemView.findViewById(R.id.my_account_section_grid_data)).setLinearLayoutManager(LinearLayoutManager.HORIZONTAL).isNested(true);
	}
	
	/**
	 * Hiding the view alone would leave its layout space. Zeroing the layout params as well
	 * removes the gap, and the visible branch restores wrap-content height and full width.
	 */
	public void setVisibility(boolean isVisible) {
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		if (isVisible) {
			param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
			param.width = RecyclerView.LayoutParams.MATCH_PARENT;
			itemView.setVisibility(View.VISIBLE);
		} else {
			itemView.setVisibility(View.GONE);
			param.height = 0;
			param.width = 0;
		}
		itemView.setLayoutParams(param);
	}
	
	private void updateVisibility(RecyclerView.Adapter adapter) {
		setVisibility(adapter.getItemCount() > 0);
	}
	
	public RecyclerView.Adapter getAdapter() {
		return recyclerViewManager.getAdapter();
	}
	
	/**
	 * Title, click handler and dimensions are reapplied on every bind, but the adapter is swapped
	 * only when a different instance arrives. The observer is removed from the old adapter first,
	 * so a recycled holder is not resized by a section it no longer shows.
	 */
	public void bind(Section section, RecyclerView.Adapter adapter) {
		title.setText(section.getTitle());
		viewAll.setOnClickListener(section.getOnMoreClicked());
		recyclerViewManager.setDimensions(section.getAspectRatio(), section.getHeight());
		RecyclerView.Adapter oldAdapter = recyclerViewManager.getRecyclerView().getAdapter();
		if (oldAdapter != adapter) {
			if (oldAdapter != null && adapterDataObserver != null) {
				oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
				adapterDataObserver = null;
			}
			recyclerViewManager.setAdapter(adapter);
			if (adapter != null) {
				updateVisibility(adapter);
				// Only onChanged is overridden, so item-range notifications that are not full
				// changes leave visibility as it is.
				adapter.registerAdapterDataObserver(adapterDataObserver = new RecyclerView.AdapterDataObserver() {
					@Override
					public void onChanged() {
						updateVisibility(adapter);
					}
				});
			}
		}
	}
}
