/*
 * Runs the data layer against the server of the StandIn rule: loggedIn signs in through the real
 * login calls, then the single test reads channels, the programs on now, video owners and the
 * user's info with blocking calls. loggedIn first sets the base URL the login service gives, gets
 * a pair hash for the account, stores it in shared preferences and only then logs in with its
 * secret and id, asserting a result of 0.
 */
package app.norvator.tv.norvator.ds;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The data layer reads the service's data over HTTP from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();

    @BeforeClass
    public static void onTheMainThread() {
        // The data layer hands its answers to the main thread; these tests wait on that thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @AfterClass
    public static void reset() {
        // Restores the default main thread scheduler, so later test classes don't inherit the
        // trampoline.
        RxAndroidPlugins.reset();
    }

    private static DPi loggedIn() {
        // Uses the application's own data provider rather than building a new one.
        DPi dp = ExApplication.getDataProvider();
        dp.webRequest().setBaseUrl(dp.login().getBaseURL(null).blockingGet());
        PairHash pairHash = dp.paringTransaction().getLoginPairHash("secret1", "viewer@example.org", false).blockingGet();
        dp.sharedPrefs().updateLoginData(pairHash, 0);
        // executeLogin must answer 0 here; any other value fails the test before any data is read.
        assertEquals(Integer.valueOf(0), dp.login().executeLogin(pairHash.getSecret(), pairHash.getId()).blockingGet());
        return dp;
    }

    @Test
    public void channelsWithWhatIsOnNowVodAndUserInfoAreRead() {
        DPi dp = loggedIn();

        List<Channel> channels = dp.epg().getChannelsList().blockingFirst();
        // Now-and-next is asked for all channels; the first program of the first entry is taken as
        // the one on now.
        Program now = dp.epg().getProgramNowNext(new ArrayList<>(channels)).blockingFirst().get(0).getPrograms().get(0);
        long time = System.currentTimeMillis();

        assertFalse(channels.isEmpty());
        // Now means start <= time < end: a program from minute 0 to minute 30 holds at minute 15
        // but not at minute 30.
        assertTrue(now.getStartTime() <= time && time < now.getEndTime());
        assertFalse(dp.vod().getOwners().blockingFirst().isEmpty());
        assertFalse(dp.userInfo().blockingFirst().getName().isEmpty());
    }
}
