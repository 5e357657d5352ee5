/*
 * Defines the contract for list screens that support multi-select removal. View exposes the
 * recycler, selection counters, progress state, empty-list text and a removal confirmation dialog.
 * Presenter supplies the callback that action mode uses for delete, check-all and close.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.content.Context;
import android.support.annotation.StringRes;

import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;

import io.reactivex.Observable;

public interface SelectableContract {
    interface View {

        @Deprecated
        Context getContext();

        EmptyableRecyclerView getRecycler();

        /**
         * Called with the number of selected positions after every change.
         */
        void updateSelectedItemsText(int itemsCount);

        /**
         * Receives true when the selected count equals the adapter's item count.
         */
        void updateAllSelection(boolean isAllSelected);

        void onDestroyActionMode();

        void setInProgress(boolean isInProgress);

        void setTextOnEmptyList(String textView);

        String getFormattedEmptyText(@StringRes int emptyRes);

        /**
         * SelectablePresenter subscribes to this and deletes only when it emits true; false, or no
         * emission, leaves the selection unchanged.
         */
        Observable<Boolean> showContentRemovalDialog(int itemsCount);

        void initActionMode();
    }

    interface Presenter {

        ActionModeCallbackRemove.RemoveCallback getRemoveCallback();

    }
}
