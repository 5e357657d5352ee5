package app.norvator.tv.norvator.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.introduction.IntroductionActivity;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import app.norvator.tv.norvator.login.splash.SplashActivity;
import app.norvator.tv.norvator.openx.OpenXActivity;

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

    /** What a walk does with each screen it passes on its way home. */
    public interface Passing {
        void screen(Activity a) throws Exception;
    }

    /**
     * From the start, as a new user: logs in with user and password, lets the splash banner run
     * out, skips the introduction and returns the home page.
     */
    public static AbstractHomeActivity home(Screens screens, String user, String password) throws Exception {
        PassLoginActivity pass = choose(screens, loginScreen(screens), LoginType.PASS_LOGIN);
        logIn(pass, user, password);
        return homeAfterLogIn(screens, pass, a -> { });
    }

    /**
     * After a log-in that goes through: the login screen logs in with the pairing's secret and hands
     * over to the splash screen; then the splash banner runs out and the introduction is skipped
     * (passing sees each of these screens) and the home page is returned.
     */
    public static AbstractHomeActivity homeAfterLogIn(Screens screens, PassLoginActivity pass, Passing passing) throws Exception {
        Activity next = screens.next(screens.back(screens.back(pass)));
        while (!(next instanceof AbstractHomeActivity)) {
            passing.screen(next);
            if (next instanceof OpenXActivity) {
                Screens.later(ExApplication.getFlavorConstants().getSPLASH_OPEN_X_BANNER_TIME());
                next = screens.next(screens.back(next));
            } else if (next instanceof IntroductionActivity) {
                next.onBackPressed();                  // the introduction's skip
                next = screens.back(next);
            } else {
                next = screens.next(next);
            }
        }
        return (AbstractHomeActivity) next;
    }
}
