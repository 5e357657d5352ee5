/*
 * Callback taking list positions for a check change or a long click.
 */
package app.norvator.tv.norvator.ds.models.listeners;

public interface SelectableClickHandler {
    void onCheckedChanged(int position);
    void onLongClick(int adapterPosition);
}
