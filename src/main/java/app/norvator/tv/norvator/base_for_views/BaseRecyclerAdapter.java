/*
 * Adapter base holding a list of items. It takes the positions its holders report on click, looks
 * up the item at that position and passes it to the item listener.
 */
package app.norvator.tv.norvator.base_for_views;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<VH> implements OnPositionWithViewClickListener {
	public final OnItemClickListener<D> onItemClickListener;
	public List<D> items;

	public BaseRecyclerAdapter(OnItemClickListener<D> onItemClickListener, List<D> items) {
		this.onItemClickListener = onItemClickListener;
		this.items = items;
	}

	public List<D> getItems() { return items; }

	/**
	 * Both the listener and the item list must be non-null here.
	 */
	@Override public final void onPositionWithViewClicked(int position) {
		final D d = items.get(position);
		onItemClickListener.onItemClicked(d);
	}

	@Override public int getItemCount() { return items.size(); }
}
