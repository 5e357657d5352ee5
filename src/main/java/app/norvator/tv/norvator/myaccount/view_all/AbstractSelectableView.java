/*
 * Base for the My Account view-all screens that lets the user select items and delete them through
 * a support action bar mode. The presenter from getSelectablePresenter supplies the remove
 * callback: initActionMode wraps it in an ActionModeCallbackRemove and starts the mode, the update
 * methods push the selected count and select-all state into that callback, and both the
 * confirmation dialog and the back key end the mode.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.common.DialogsFactory;

import io.reactivex.Observable;

public abstract class AbstractSelectableView extends BaseContentView implements SelectableContract.View {

    /**
     * Null until initActionMode runs, so the update methods below do nothing before edit mode has
     * started.
     */
    private ActionModeCallbackRemove mActionModeCallbackRemove;

    private ActionMode actionMode;

    public AbstractSelectableView(Context context) {
        super(context);
    }

    @Override
    public void initActionMode() {
        mActionModeCallbackRemove = new ActionModeCallbackRemove(getContext(), getSelectablePresenter().getRemoveCallback());
        // The hosting context must be an AppCompatActivity, or this cast throws.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
        actionMode = appCompatActivity.startSupportActionMode(mActionModeCallbackRemove);
    }

    @Override
    public void onDestroyActionMode() {
        // Cleared so that onBackPressed falls through to normal back handling once the mode has
        // ended.
        actionMode = null;
    }

    @Override
    public void updateSelectedItemsText(int selectedItemsCount) {
        if (mActionModeCallbackRemove != null) {
            mActionModeCallbackRemove.updateText(selectedItemsCount);
        }
    }

    @Override
    public void updateAllSelection(boolean areAllSelected) {
        if (mActionModeCallbackRemove != null) {
            mActionModeCallbackRemove.updateAllSelection(areAllSelected);
        }
    }

    @Override
    public Observable<Boolean> showContentRemovalDialog(int selectedSize) {
        return DialogsFactory.showContentRemovalDialog((Activity) getContext(), selectedSize)
                .doOnComplete(() -> actionMode.finish());
    }

    @Override
    public String getFormattedEmptyText(@StringRes int typeName) {
        return getContext().getString(R.string.empty_view_all_list, getContext().getString(typeName));
    }

    /**
     * Returns true when the caller should handle back itself; false means back was used only to
     * close the action mode.
     */
    public boolean onBackPressed() {
        if (actionMode == null) {
            return true;
        }
        actionMode.finish();
        return false;
    }

    protected abstract SelectableContract.Presenter getSelectablePresenter();
}
