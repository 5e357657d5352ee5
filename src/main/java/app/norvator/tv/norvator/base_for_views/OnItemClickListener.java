/*
 * Callback that receives the data item behind a tapped list row.
 */
package app.norvator.tv.norvator.base_for_views;

public interface OnItemClickListener<I> {
	void onItemClicked(I item);
}
