/*
 * Checks two kinds of outgoing traffic from the signed-in app against a StandIn server shared by
 * the whole class: error reports and ad delivery. Before each test, sign-in runs and the server
 * parameters are downloaded, so the error interval and flavor constants reflect the server's
 * values. The error test feeds the app's queued start intents to ErrorReporterService by hand and
 * moves the main looper's virtual clock across the interval to release one batched upload. The ad
 * tests build OpenXActivity and BannerHeaderHolder, then wait on the WebView's loaded data or on a
 * view becoming visible.
 */
package app.norvator.tv.norvator.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.errors.Error;
import app.norvator.tv.norvator.stats.errors.UError;
import app.norvator.tv.norvator.stats.errors.services.ErrorReporterService;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.openx.BannerHeaderHolder;
import app.norvator.tv.norvator.openx.OpenXActivity;
import io.reactivex.Maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Error reports reach the stand-in the way the app sends them, and the ad banners find their zones
 * on the ad server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsAndAdsTest {

    /**
     * A ClassRule wraps the whole class, so this one StandIn is started before the first test and
     * serves every test in it.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private DPi dp;
    private Application app;

    @Before
    public void logIn() throws Exception {
        dp = standIn.signIn("viewer@example.org", "secret1");
        app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> params = new AtomicReference<>();
        // The callback only sets a non-null flag; the AtomicReference makes that write visible to
        // the thread that polls it in waitUntil.
        dp.serverParams().downloadParameters(() -> params.set(true));
        StandIn.waitUntil(() -> params.get() != null);
    }

    @Test
    public void errorsAreCollectedAndSentAsOneReportAfterTheServersInterval() throws Exception {
        // The interval is in seconds: the two idles below split it as 29 plus 1, so the upload
        // must fall exactly on the 30th second.
        assertEquals(30, dp.serverParams().getErrorInterval());
        // The NOT_ALLOWED_WIFI assertion below expects this call, with 101, to be queued as that
        // code together with 101.
        UError.getNetworkError(app, true, 101, dp);
        UError.reportNorvatorError(app, Error.GEOBLOCKING.getErrorCode(), null, dp);

        // the platform runs the service for each start the app asked for
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        // One service instance receives both intents with start ids 1 and 2, the way the system
        // delivers repeated starts to a running service.
        ErrorReporterService service = Robolectric.buildService(ErrorReporterService.class, first).create().get();
        service.onStartCommand(first, 0, 1);
        service.onStartCommand(second, 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(standIn.server().received("dumperrors").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The upload may finish off the main thread, so the check polls until the request arrives
        // rather than reading it at once.
        StandIn.waitUntil(() -> !standIn.server().received("dumperrors").isEmpty());
        String report = standIn.server().received("dumperrors").get(0);
        assertTrue(report, report.contains(Error.NOT_ALLOWED_WIFI.getErrorCode()) && report.contains("101"));
        assertTrue(report, report.contains(Error.GEOBLOCKING.getErrorCode()));
        assertTrue(report, report.contains(dp.requestsHelper().getDeviceIdObj()));
    }

    @Test
    public void theSplashAdLoadsItsZoneAndClosesWhenItsTimeIsUp() throws Exception {
        // setup() runs create, start and resume, so the WebView starts loading before the view
        // lookup.
        OpenXActivity splashAd = Robolectric.buildActivity(OpenXActivity.class).setup().get();
        WebView web = splashAd.findViewById(R.id.open_x_webView);
        StandIn.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("/www/delivery/ajs.php") && page.contains("11"));
        // Advancing by exactly the flavor's splash time must be enough for the activity to finish
        // itself with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dp.flavorConstants().getSPLASH_OPEN_X_BANNER_TIME()));
        assertTrue(splashAd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splashAd).getResultCode());
    }

    @Test
    public void aBannerShowsOnlyWhereTheAdServerHasOne() throws Exception {
        // Maybe.never() neither emits nor completes, so the banner's visibility here can only come
        // from the ad server's answer for the "tv" type.
        BannerHeaderHolder banner = new BannerHeaderHolder(app, dp, new AdType("tv"), null, Maybe.never());
        View view = banner.itemView.findViewById(R.id.open_x_1);
        StandIn.waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }
}
