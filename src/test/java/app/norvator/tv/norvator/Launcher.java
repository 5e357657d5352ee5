package app.norvator.tv.norvator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.util.List;

import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.login.LoginType;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import norvator.stub.StandInServer;

/**
 * The start command: Robolectric starts the manifest's launcher activity with the real
 * ExApplication against the stand-in for the TV service's servers, and walks the screens the app
 * reaches (splash, login, the login-type chooser, user and password with a wrong and then the
 * right password, the splash banner, the introduction, home), printing each screen's name and
 * visible text and saving a PNG of it under target/screens/.
 *
 * <pre>mvn -B -q test -Dtest=Launcher</pre>
 * (not a test of the suite: surefire runs it only when it is named)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class Launcher {

    private final File dir = new File(System.getProperty("launcher.out", "target/screens"));
    private int shown = 0;

    @Test
    public void walk() throws Exception {
        // windows draw their frames as on a device; at a frame Android tells a window's scroll
        // listeners that something in it scrolled, and home's time line sets itself up on that
        ShadowView.setUseRealDrawTraversals(true);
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

            LoginActivity login = screens.next(splash);
            Screens.waitUntil(() -> Screens.dialog() != null);
            show(login);                                   // the login types' chooser

            PassLoginActivity pass = LoginSteps.choose(screens, login, LoginType.PASS_LOGIN);
            if (Screens.dialog() != null) {
                show(pass);                                // a device without Google Play services: the app says so once
                Screens.confirm();
            }
            show(pass);
            LoginSteps.logIn(pass, LoginSteps.VIEWER, "wrong-" + LoginSteps.VIEWER_PASSWORD);
            Screens.waitUntil(() -> Screens.texts(pass).contains(pass.getString(R.string.wrong_login_or_password)));
            show(pass);
            LoginSteps.logIn(pass, LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);

            Activity home = LoginSteps.homeAfterLogIn(screens, pass, this::show);   // the splash banner, then the introduction over home
            Screens.waitUntil(() -> Screens.texts(home).size() > 3);
            Screens.later(1000);
            show(home);
        } finally {
            server.stop();
        }
    }

    private void show(Activity a) throws Exception {
        Screens.idle();
        shown++;
        String name = a.getClass().getSimpleName();
        String stats = a instanceof StatsActivity ? " (" + ((StatsActivity) a).getStatsName() + ")" : "";
        System.out.println();
        System.out.println("== " + shown + ". " + name + stats);
        for (String t : Screens.onScreenTexts(a)) System.out.println("   " + t.replace("\n", " / "));
        File png = Screens.png(a, new File(dir, String.format("%02d-%s.png", shown, name)));
        System.out.println("   -> " + png.getPath());
    }
}
