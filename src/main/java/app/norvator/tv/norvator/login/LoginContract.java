/*
 * Splits login into a passive View and a Presenter. The presenter decides the flow and calls back
 * into the View to show dialogs, lists and child screens. The View forwards user choices and
 * activity results to the Presenter methods.
 */
package app.norvator.tv.norvator.login;

import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.login.PairHash;

import java.util.List;

public interface LoginContract {

    interface View {

        void showLogoutConfirmationDialog(Runnable confirm, Runnable decline);

        void startStbSelectionActivity();

        void onFinished();

        void startGcmService();

        /**
         * LoginActivity treats the second argument as the secret later passed to removeDevice,
         * whatever the name says.
         */
        void showDevicesToRemoveList(List<LoggedDevice> list, String error);

        void showChooseLoginType(List<LoginType> availableLoginTypes);

        void sendAppInfoAndRecreate();

        void firebaseConfigFetch();
    }

    interface Presenter {

        void loginAtStart();

        void loginOrLogout();

        void removeDevice(LoggedDevice loggedDevice, String secret);

        void handleChallengeResponse(PairHash pairHashExtra);
    }

}
