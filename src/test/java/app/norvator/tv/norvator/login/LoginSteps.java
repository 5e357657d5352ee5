package app.norvator.tv.norvator.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import app.norvator.tv.norvator.login.splash.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the user's steps on the start and login screens. */
public final class LoginSteps {

    public static final String VIEWER = "viewer@example.org";
    public static final String VIEWER_PASSWORD = "secret1";

    private LoginSteps() {
    }

    /** Starts the app's start screen as the launcher does. */
    public static SplashActivity start(Screens screens) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return screens.launch(main);
    }

    /** From the start screen to the login screen, showing its chooser. */
    public static LoginActivity loginScreen(Screens screens) throws Exception {
        LoginActivity login = screens.next(start(screens));
        Screens.waitUntil(() -> Screens.dialog() instanceof AlertDialog);
        return login;
    }

    /** Picks a login type in the login screen's chooser and returns the screen it opens. */
    public static <T extends Activity> T choose(Screens screens, LoginActivity login, LoginType type) throws Exception {
        AlertDialog chooser = (AlertDialog) Screens.dialog();
        ListView list = chooser.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == type) {
                shadowOf(chooser).clickOnItem(i);
                return screens.next(login);
            }
        }
        throw new AssertionError(type + " is not offered");
    }

    /** Types the user name and password and taps "Log in". */
    public static void logIn(PassLoginActivity pass, String user, String password) {
        PassLoginActivityBinding b = Screens.binding(pass, PassLoginActivityBinding.class);
        b.loginEditText.setText(user);
        b.passwordEditText.setText(password);
        b.loginButton.performClick();
    }

    /**
     * Pairs this device and signs in through the data layer, as NorvatorLoginPresenter and
     * LoginPresenter do, without the screens.
     */
    public static void signIn(String user, String password) throws Exception {
        DPi dp = ExApplication.getDataProvider();
        dp.webRequest().setBaseUrl(System.getProperty("norvator.server.url"));
        PairHash[] pair = new PairHash[1];
        dp.paringTransaction().getLoginPairHash(password, user, false).subscribe(p -> pair[0] = p);
        Screens.waitUntil(() -> pair[0] != null);
        dp.sharedPrefs().updateLoginData(pair[0], 0);
        Integer[] result = new Integer[1];
        dp.login().executeLogin(dp.sharedPrefs().getLoginSecret(), dp.sharedPrefs().getLoginUnique()).subscribe(r -> result[0] = r);
        Screens.waitUntil(() -> result[0] != null);
        if (result[0] != 0) throw new AssertionError("login answered " + result[0]);
    }
}
