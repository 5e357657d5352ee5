/*
 * Drives the remove action mode. It inflates the remove menu and a data-bound custom header that
 * holds a selected count and a select-all checkbox, and forwards user actions to a RemoveCallback.
 * The view pushes state back in through updateText and updateAllSelection.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ActionModeRemoveLayoutBinding;

public class ActionModeCallbackRemove implements ActionMode.Callback {


    private final Context context;

    /**
     * Bound to the header layout, so setting it refreshes the shown count without touching the
     * views directly.
     */
    private ObservableInt count = new ObservableInt();
    private final RemoveCallback mRemoveCallback;

    private ActionModeRemoveLayoutBinding binding;

    public ActionModeCallbackRemove(Context context, RemoveCallback removeCallback) {
        this.context = context;
        mRemoveCallback = removeCallback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_remove, menu);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.action_mode_remove_layout, null, false);
        binding.setCount(count);
        // This is a click listener, not a checked-change listener, so setChecked from
        // updateAllSelection does not call back into onCheckAllChanged.
        binding.selectAllCheckBox.setOnClickListener(buttonView -> {
            if (mRemoveCallback != null) {
                mRemoveCallback.onCheckAllChanged(binding.selectAllCheckBox.isChecked());
            }
        });
        mode.setCustomView(binding.getRoot());


        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False because the menu is not changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_remove:
                if (mRemoveCallback != null) {
                    mRemoveCallback.onDeleteClicked(mode);
                }
                // True for the remove item even when there is no callback, so the click always
                // counts as handled.
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mRemoveCallback != null) {
            mRemoveCallback.onDestroy();
        }
    }

    public void updateText(int count) {
        this.count.set(count);
    }

    /**
     * Uses binding, so it may only be called after onCreateActionMode has run; before that binding
     * is null and this throws.
     */
    public void updateAllSelection(boolean areAllItemsSelected) {
        binding.selectAllCheckBox.setChecked(areAllItemsSelected);
    }

    public interface RemoveCallback {

        void onDestroy();

        void onDeleteClicked(ActionMode mode);

        void onCheckAllChanged(boolean checked);
    }
}
