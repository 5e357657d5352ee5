/*
 * Presenter calls the login screens make with a pairing code or with credentials.
 */
package app.norvator.tv.norvator.login.login_types.norvator;

interface NorvatorLoginContract {
    interface Presenter {

        void onCodeEntered(String pairCode);

        void onLoginClick(String user, String pass);
    }
}
