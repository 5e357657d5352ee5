/*
 * Callbacks a details presenter uses to drive its screen: a subscription prompt, trailer playback,
 * toasts, an action snackbar and the loading state.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.ds.models.vod.Vod;

public interface DetailsContentContract {
    interface View {
        void showSubscription();
        void playTrailer(Vod vod);
        void showToast(int msgId);
        /**
         * actionStringRes labels the snackbar action, and action is the Runnable run when the user
         * picks it.
         */
        void showSnack(int actionStringRes, Runnable action);
        void isLoading(boolean isLoading);
    }
    interface Presenter {
    }
}
