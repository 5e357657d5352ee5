/*
 * Filters a TvAdapter's list by title for the storage search. The constructor copies the adapter's
 * model list into a private snapshot. Each query is matched against that snapshot, and the result
 * is written back into the model list the adapter shows, followed by a redraw. Subclasses supply
 * only getTitle.
 */
package app.norvator.tv.norvator.pvr.storage;

import android.widget.Filter;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class StorageAdapterFilter<T> extends Filter {

    /**
     * The list the adapter draws from. publishResults rewrites it in place.
     */
    private List<T> originalReference;
    /**
     * A copy taken at construction and not refreshed afterwards, so every query starts from the
     * full list as it was then.
     */
    private List<T> originalItems;
    private TvAdapter tvAdapter;

    public StorageAdapterFilter(TvAdapter tvAdapter, List<T> dataModel) {
        this.tvAdapter = tvAdapter;
        originalReference = dataModel;
        updateOriginalItems();
    }

    private void updateOriginalItems() {
        if (originalItems == null) {
            originalItems = new ArrayList<>();
        }
        originalItems.clear();
        originalItems.addAll(originalReference);
    }

    abstract String getTitle(T item);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final List<T> filtered = new ArrayList<>();

        final FilterResults results = new FilterResults();

        if (constraint == null || constraint.length() == 0) {
            // A null or empty query restores the full snapshot.
            filtered.addAll(originalItems);
        } else {
            // Case is ignored, and leading and trailing spaces of the query are removed.
            final String filterString = constraint.toString().toLowerCase().trim();

            filtered.addAll(UCollections.findAll(originalItems, pair -> getTitle(pair).toLowerCase().contains(filterString)));
            // Matches are ordered by where the query first appears in the title. For the query
            // "news", "News at 9" (index 0) comes before "Evening news" (index 8).
            Collections.sort(filtered, (pair1, pair2) -> getTitle(pair1).toLowerCase().indexOf(filterString) - getTitle(pair2).toLowerCase().indexOf(filterString));
        }

        results.values = filtered;
        results.count = filtered.size();

        return results;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            // Clearing and refilling keeps the presenter's list instance, so getDataList and the
            // selection positions follow the filtered items.
            originalReference.clear();
            originalReference.addAll((List<T>) results.values);

            tvAdapter.notifyDataSetChanged();
        }
    }
}
