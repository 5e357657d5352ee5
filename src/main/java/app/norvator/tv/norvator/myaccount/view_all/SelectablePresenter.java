/*
 * Keeps the current selection as a list of positions in the data list of the owning
 * AbstractViewAllPresenter. A long click opens action mode, selects that item and turns edit mode
 * on; later checkbox changes toggle single positions. The remove callback asks for confirmation
 * through the view before calling the subclass's deleteAllSelectedItems, selects or clears every
 * position for check-all, and turns edit mode off with an empty selection when action mode closes.
 * The view's count text is refreshed after each change.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the selection of items in a {@link SelectableContract.View} list, passes events to the view
 * and to analytics, and removes the selected items through {@link SelectablePresenter#deleteAllSelectedItems()}.
 * The data and the adapter are taken from the {@link AbstractViewAllPresenter}.
 *
 * @param <T> type of the listed items
 */
public abstract class SelectablePresenter<T> implements SelectableContract.Presenter {

    /**
     * Read by RemindersPresenter's click listener to choose between toggling selection and opening
     * the program; it is changed only through setEditMode.
     */
    public boolean isEditMode;

    private AbstractViewAllPresenter<T> abstractViewAllPresenter;
    private IAnalyticsHelper engagement;
    private SelectableContract.View view;
    private SelectableClickHandler selectableClickHandler;
    /**
     * The adapter builders receive this same instance through getSelectedPositions, so every
     * change here is made in place and is seen by the adapter.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public SelectablePresenter(SelectableContract.View view, AbstractViewAllPresenter<T> abstractViewAllPresenter, IAnalyticsHelper engagement) {
        this.abstractViewAllPresenter = abstractViewAllPresenter;
        this.engagement = engagement;
        // Turning off change animations stops items from cross-fading each time a checkbox toggle
        // redraws them; the view parameter is used because this.view is not assigned yet.
        disableRecyclerAnimations(view);
        this.view = view;
        initCallbacks();
    }

    private void disableRecyclerAnimations(SelectableContract.View view) {
        RecyclerView.ItemAnimator it = view.getRecycler().getItemAnimator();
        if (it instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) it).setSupportsChangeAnimations(false);
        }
    }

    private void initCallbacks() {
        selectableClickHandler = new SelectableClickHandler() {
            @Override
            public void onLongClick(int position) {
                // Order matters: action mode is opened first, then the long-pressed item is
                // selected, then the adapter is switched to edit mode.
                engagement.eventOpenEditMode();

                view.initActionMode();

                onSelectableItemClick(position);
                setEditMode(true);
            }

            @Override
            public void onCheckedChanged(int position) {
                onSelectableItemClick(position);
            }
        };
    }


    @Override
    public ActionModeCallbackRemove.RemoveCallback getRemoveCallback() {
        return new ActionModeCallbackRemove.RemoveCallback() {
            @Override
            public void onDeleteClicked(ActionMode mode) {
                // The dialog is given the current count, and removal runs only if the user
                // confirms.
                view.showContentRemovalDialog(selectedPositions.size()).subscribe(shouldRemove -> {
                    if (shouldRemove) {
                        engagement.eventDeleteAllSelected();
                        deleteAllSelectedItems();
                    }
                });
            }

            @Override
            public void onDestroy() {
                view.onDestroyActionMode();


                // Leaves edit mode first and then clears every position, so the next action mode
                // starts with nothing selected.
                setEditMode(false);
                changeSelectionStateOfAllItems(false);
            }


            @Override
            public void onCheckAllChanged(boolean isChecked) {
                engagement.eventIsAllSelectedToRemove(isChecked);


                changeSelectionStateOfAllItems(isChecked);
                view.updateSelectedItemsText(countSelected());
                // Notifies the whole range because check-all changes the checkbox of every item.
                abstractViewAllPresenter.getAdapter().notifyItemRangeChanged(0, abstractViewAllPresenter.getAdapter().getItemCount());

            }
        };
    }

    /**
     * The Integer type matters: List.remove(Object) removes that value, not that index. With [3,
     * 5] selected, clicking 5 leaves [3], whereas remove(int 5) would fail. With 4 items and 4
     * selected, updateAllSelection receives true.
     */
    public void onSelectableItemClick(Integer position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        view.updateSelectedItemsText(countSelected());
        view.updateAllSelection(abstractViewAllPresenter.getAdapter().getItemCount() == countSelected());
    }

    protected abstract void deleteAllSelectedItems();

    private void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // The adapter can still be unset before the first download, so the flag is kept and the
        // adapter is updated only when it exists.
        if (abstractViewAllPresenter.getAdapter() != null) {
            abstractViewAllPresenter.getAdapter().setEditMode(isEditMode);
        }
    }

    private int countSelected() {
        return selectedPositions.size();
    }

    /**
     * Select-all fills positions 0 to size - 1 of the data list; for example, 3 items give [0, 1,
     * 2]. Clearing empties the list.
     */
    private void changeSelectionStateOfAllItems(boolean shouldBeSelected) {
        selectedPositions.clear();
        if (shouldBeSelected) {
            for (int i = 0; i < abstractViewAllPresenter.getDataList().size(); i++) {
                selectedPositions.add(i);
            }
        }
    }

    /**
     * Objects are returned in selection order, not list order, and each position is looked up in
     * the data list at the time of the call.
     */
    public List<T> getSelectedObjects() {
        List<T> objects = new ArrayList<>();
        for (Integer position : selectedPositions) {
            objects.add(abstractViewAllPresenter.getDataList().get(position));
        }
        return objects;
    }

    public SelectableClickHandler getSelectableClickHandler() {
        return selectableClickHandler;
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }
}
