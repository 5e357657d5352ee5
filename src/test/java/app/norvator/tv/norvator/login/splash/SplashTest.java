/*
 * Covers the app's start-up under Robolectric against the StandIn server. It follows the splash
 * screen through login, the banner and the introduction to home, and through the no-connection
 * screen and back. A server started with a raised minimum app version checks the forced update.
 * Tests step between activities with Screens.next and Screens.back. They read results through the
 * data provider, and point the app at an unreachable or a different server through the
 * norvator.server.url system property, restoring it afterwards.
 */
package app.norvator.tv.norvator.login.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;
import app.norvator.tv.norvator.introduction.IntroductionActivity;
import app.norvator.tv.norvator.login.ForceUpdateActivity;
import app.norvator.tv.norvator.login.ForceUpdatePresenter;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.login.LoginType;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import app.norvator.tv.norvator.no_connection.NoConnectionActivity;
import app.norvator.tv.norvator.openx.OpenXActivity;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the splash screen's loading, login hand-over, banner, introduction and home; no
 * network; a forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Shared by all tests; the forced-update test starts a second server of its own.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private final Screens screens = new Screens();

    private static DPi dp() {
        return ExApplication.getDataProvider();
    }

    @Test
    public void theStartLogsInLoadsTheServiceAndOpensTheBannerTheIntroductionAndHome() throws Exception {
        LoginActivity login = LoginSteps.loginScreen(screens);
        PassLoginActivity pass = LoginSteps.choose(screens, login, LoginType.PASS_LOGIN);
        LoginSteps.logIn(pass, LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        // Two steps back lead from the password screen through the login screen to the splash
        // screen that opened it.
        Activity splash = screens.back(screens.back(pass));
        assertTrue(splash instanceof SplashActivity);

        OpenXActivity banner = screens.next(splash);
        // Advances virtual time by the flavour's banner time, after which the banner closes and
        // returns to the splash screen.
        Screens.later(dp().flavorConstants().getSPLASH_OPEN_X_BANNER_TIME());
        IntroductionActivity intro = screens.next(screens.back(banner));
        assertTrue(splash.isFinishing());
        // The self-care URL comes from the server's parameters, so the splash screen has loaded
        // them.
        assertEquals(standIn.server().baseUrl() + "selfcare", dp().serverParams().getSelfCareUrl());
        // The overlap is kept in milliseconds: 5 minutes is 300000.
        assertEquals(5 * 60_000L, dp().sharedPrefs().getRecEndOverlap());

        intro.onBackPressed();                                  // skips the introduction
        Activity home = screens.back(intro);
        assertTrue(home instanceof M7HomeActivity);
    }

    @Test
    public void withoutNetworkTheNoConnectionScreenShowsAndTheStartIsRetriedOnReturn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The active network is kept so that it can be restored later in the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("norvator.server.url", "http://127.0.0.1:1/");      // nothing answers
        SplashActivity splash = LoginSteps.start(screens);
        // The connectivity broadcast makes the app check the network again and open the
        // no-connection screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NoConnectionActivity none = screens.next(splash);

        Screens.viewWithText(none.getWindow().getDecorView(), none.getString(R.string.btn_retry)).performClick();
        // Retrying with the network still missing leaves the screen open.
        assertFalse("still no network", none.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(connected);
        System.setProperty("norvator.server.url", standIn.server().baseUrl());
        // With the network and the server URL back, the same broadcast closes the screen and
        // control returns to the splash screen, which starts the login screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(splash, screens.back(none));
        assertTrue(screens.next(splash) instanceof LoginActivity);
    }

    @Test
    public void aMinimumVersionAboveTheAppsOpensTheForcedUpdate() throws Exception {
        // The modifier sets Android.MinimumAppVersion in the parameters the new server sends.
        StandInServer newer = StandIn.start(data -> data.getAsJsonObject("parameters").addProperty("Android.MinimumAppVersion", 2000000000));
        try {
            SignedIn.as(newer, LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);   // a saved secret: no login screen

            SplashActivity splash = LoginSteps.start(screens);
            // The first screen the splash screen starts hands control back to it before the forced
            // update opens.
            Activity splashAgain = screens.back(screens.next(splash));
            ForceUpdateActivity update = screens.next(splashAgain);
            assertTrue(Screens.texts(update).toString(), Screens.texts(update).size() > 1);
            // The update screen is started with intent flags set.
            assertTrue(update.getIntent().getFlags() != 0);

            ForceUpdatePresenter rule = new ForceUpdatePresenter(dp());
            assertFalse(rule.forceUpdateNeeded(2000000000));                    // the same version is fine
            // One below the server's minimum forces the update.
            assertTrue(rule.forceUpdateNeeded(1999999999));
        } finally {
            // In finally, so the extra server stops and the URL property points at the class
            // server even when an assertion fails.
            newer.stop();
            System.setProperty("norvator.server.url", standIn.server().baseUrl());
        }
    }

    @Test
    public void theIntroductionStepsThroughItsPagesAndClosesAfterTheLastOnlyOnce() throws Exception {
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.titles);
        // handleShowIntroduction returns true once and then false, so it both reads and consumes
        // the flag.
        assertTrue("shown on the first start", dp().sharedPrefs().handleShowIntroduction());
        assertFalse("and not again", dp().sharedPrefs().handleShowIntroduction());

        IntroductionActivity intro = screens.launch(new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class));
        // One pass per entry of the titles array: each page shows its title, and the screen is
        // still open before its button is pressed.
        for (int page = 0; page < titles.length; page++) {
            assertTrue(Screens.texts(intro).contains(titles[page]));
            assertFalse(intro.isFinishing());
            intro.findViewById(R.id.right_button).performClick();     // "Next", on the last page "Done"
            // Virtual time moves on 1000 ms after each tap so the page change completes.
            Screens.later(1000);
        }
        // The tap on the last page closes the screen.
        assertTrue(intro.isFinishing());
    }
}
