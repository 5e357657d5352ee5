/*
 * Pairs a details view that switches its layout between series and default constraints with a
 * presenter that decides when to switch.
 */
package app.norvator.tv.norvator.details2.views;

import android.content.Intent;

public interface DetailsPositionContract {
    interface View {
        void setSeriesDetailsContstraints();
        void setDefaultDetailsConstraints();
        void registerVodReceiver();
        void setupDetailsContainers();
    }

    interface Presenter {
        void onVodFromPlayer(Intent intent);
        boolean isSeries();
    }
}
