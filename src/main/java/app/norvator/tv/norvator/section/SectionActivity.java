/*
 * Contract a screen implements so a section presenter can reach its empty-aware list view and its
 * lifecycle-observable activity.
 */
package app.norvator.tv.norvator.section;

import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;

public interface SectionActivity {
	EmptyableRecyclerView getRecyclerView();
	LifecycleObservableActivity getActivity();
}
