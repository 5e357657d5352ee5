/*
 * Callback that receives the adapter position of a tapped holder.
 */
package app.norvator.tv.norvator.base_for_views;

public interface OnPositionWithViewClickListener {
	void onPositionWithViewClicked(int position);
}
