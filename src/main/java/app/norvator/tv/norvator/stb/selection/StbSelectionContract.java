/*
 * Pairs the selection screen with its presenter. The view calls getStbList and onStbSelected, and
 * the presenter answers through showLoading, showStbList and setResult, which closes the screen.
 */
package app.norvator.tv.norvator.stb.selection;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;

import java.util.List;

public interface StbSelectionContract {

    interface View {
        void showStbList(List<LoggedDevice> stbList, @Nullable LoggedDevice selectedStb);

        void showLoading(boolean shouldBeShown);

        void setResult();
    }

    interface Presenter {
        void getStbList();

        void onStbSelected(LoggedDevice selectedStb);

        boolean hasStbBeenSelected();
    }
}
