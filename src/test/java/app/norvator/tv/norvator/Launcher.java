package app.norvator.tv.norvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import norvator.stub.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric starts the manifest's launcher activity with the real
 * ExApplication against the stand-in for the TV service's servers, and walks the screens the app
 * reaches (splash, login, the login-type chooser, user and password with a wrong and then the
 * right password, the splash banner, the introduction, home), printing each screen's name and
 * visible text and saving a PNG of it under target/screens/.
 *
 * <pre>mvn -B -q test -Dtest=Launcher</pre>
 * (not a test of the suite: surefire runs it only when named; main() runs it too)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class Launcher {

    static final String USER = "viewer@example.org";
    static final String PASSWORD = "secret1";

    private final File dir = new File(System.getProperty("launcher.out", "target/screens"));
    private int shown = 0;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launcher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void walk() throws Exception {
        StandInServer server = StandIn.start();
        try {
            System.out.println("stand-in for the TV service: " + server.baseUrl());
            Screens screens = new Screens();

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

            Activity splash = screens.launch(main);
            show(splash);

            Activity login = screens.next(splash);
            Screens.waitUntil(() -> Screens.dialog() != null);
            show(login);

            AlertDialog chooser = (AlertDialog) Screens.dialog();
            ListView types = chooser.getListView();
            String userPass = login.getString(R.string.login_method_user_pass);
            for (int i = 0; i < types.getAdapter().getCount(); i++)
                if (userPass.equals(login.getString(new app.norvator.tv.norvator.login.LoginViewReferencesImp()
                        .titleIntRes((app.norvator.tv.norvator.login.LoginType) types.getAdapter().getItem(i)))))
                    shadowOf(chooser).clickOnItem(i);

            PassLoginActivity pass = screens.next(login);
            Screens.idle();
            if (Screens.dialog() != null) {
                show(pass);                                // a device without Google Play services: the app says so once
                ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            show(pass);
            logIn(pass, USER, "wrong-" + PASSWORD);
            Screens.waitUntil(() -> Screens.texts(pass).contains(pass.getString(R.string.wrong_login_or_password)));
            show(pass);
            logIn(pass, USER, PASSWORD);

            Activity back = screens.back(pass);            // the login screen logs in with the pairing's secret
            back = screens.back(back);                     // and hands over to the splash screen
            Activity next = screens.next(back);            // the splash banner, then the introduction over home
            while (!AbstractHome.is(next)) {
                show(next);
                if (next instanceof app.norvator.tv.norvator.openx.OpenXActivity) {
                    Screens.later(ExApplication.getFlavorConstants().getSPLASH_OPEN_X_BANNER_TIME());
                    Activity b = screens.back(next);
                    next = screens.next(b);
                } else if (next instanceof app.norvator.tv.norvator.introduction.IntroductionActivity) {
                    next.onBackPressed();                  // the introduction's skip
                    next = screens.back(next);
                } else {
                    next = screens.next(next);
                }
            }
            Activity home = next;
            Screens.waitUntil(() -> Screens.texts(home).size() > 3);
            Screens.later(1000);
            show(home);
        } finally {
            server.stop();
        }
    }

    private static void logIn(PassLoginActivity pass, String user, String password) {
        PassLoginActivityBinding b = android.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) pass.findViewById(R.id.login_input_layout).getParent()));
        b.loginEditText.setText(user);
        b.passwordEditText.setText(password);
        b.loginButton.performClick();
    }

    private void show(Activity a) throws Exception {
        Screens.idle();
        shown++;
        String name = a.getClass().getSimpleName();
        String stats = a instanceof StatsActivity ? " (" + ((StatsActivity) a).getStatsName() + ")" : "";
        System.out.println();
        System.out.println("== " + shown + ". " + name + stats);
        for (String t : Screens.texts(a)) System.out.println("   " + t.replace("\n", " / "));
        File png = Screens.png(a, new File(dir, String.format("%02d-%s.png", shown, name)));
        System.out.println("   -> " + png.getPath());
    }

    /** The home screens (AbstractHomeActivity's two). */
    static final class AbstractHome {
        static boolean is(Activity a) {
            return a instanceof app.norvator.tv.norvator.homepage.AbstractHomeActivity;
        }
    }
}
