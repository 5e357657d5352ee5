package app.norvator.tv.norvator.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import app.norvator.tv.norvator.openx.OpenXActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.drawer.DrawerElement;
import app.norvator.tv.norvator.homepage.discovery.DiscoveryActivity;
import app.norvator.tv.norvator.homepage.discovery.view_all.DiscoveryViewAllActivity;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.vod.VodTest;
import app.norvator.tv.norvator.ds.common.Cache;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;
import app.norvator.tv.norvator.homepage.m7home.TimeLineView;
import app.norvator.tv.norvator.homepage.m7home.feed.HomeFeedView;
import app.norvator.tv.norvator.homepage.m7home.replay.HomeReplayView;
import app.norvator.tv.norvator.login.splash.SplashActivity;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.replay.tabs.ReplayTabsActivity;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;
import app.norvator.tv.norvator.vod.OwnerActivity;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tvguide.home.HomeGuideView;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    private static StandInServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = StandIn.start(VodTest::rentDesertWind);   // the rentals row has one
    }

    /** Splash, then the login data path as LoginPresenter takes it, then splash's own way home. */
    public static Intent loginAndReachHome(String user, String password) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        // a fresh app process: no session cookie nor cached answers of an earlier test's user
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        Cache.clear();
        DPi dp = ExApplication.getDataProvider();
        SignedIn.pair(dp, user, password);
        dp.sharedPrefs().handleShowIntroduction();   // the introduction was seen on an earlier start
        shadowOf(splash).receiveResult(login.intent, Activity.RESULT_OK, null);
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (OpenXActivity.class.getName().equals(next.getComponent().getClassName())) {   // the splash banner first
            shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null);
            StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Clicks the n-th view under root (itself included) that has a click listener. */
    public static void click(View root, int n) {
        for (View v : findAll(root, View.class))
            if (v.hasOnClickListeners() && n-- == 0) {
                v.performClick();
                return;
            }
        throw new AssertionError("nothing to click in " + root);
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent assertOpens(Class<? extends Activity> screen, Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the drawer entry with that name as a user would, and answers the screen it starts. */
    public static Intent openFromDrawer(AbstractDrawerActivity activity, String name) throws Exception {
        ListView list = activity.findViewById(R.id.left_drawer_navigation);
        StandIn.waitUntil(() -> position(list, name) >= 0);
        int p = position(list, name);
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).peekNextStartedActivity();
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof DrawerElement && name.equals(((DrawerElement) o).getName())) return i;
        }
        return -1;
    }

    static int count(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    @Test
    public void m7HomeShowsItsRowsAndOpensTheirItems() throws Exception {
        Intent home = loginAndReachHome("viewer@example.org", "secret1");
        assertEquals(M7HomeActivity.class.getName(), home.getComponent().getClassName());
        M7HomeActivity activity = Robolectric.buildActivity(M7HomeActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        StandIn.waitUntil(() -> find(root, TabsView.class) != null);
        ViewPager pager = find(find(root, TabsView.class), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());

        // EPG now/next with its time line
        StandIn.waitUntil(() -> find(root, HomeGuideView.class) != null && count(find(root, HomeGuideView.class).getRecycler()) > 0);
        HomeGuideView guide = find(root, HomeGuideView.class);
        assertNotNull(find(guide, TimeLineView.class));
        StandIn.waitUntil(() -> guide.getRecycler().getChildCount() > 0);
        click(guide.getRecycler().getChildAt(0), 0);
        assertOpens(TvGuideTabsActivity.class, activity);
        click(guide.getRecycler().getChildAt(0), 1);
        assertOpens(PlayerDetailsActivity.class, activity);

        pager.setCurrentItem(1);
        StandIn.waitUntil(() -> find(root, HomeFeedView.class) != null);
        HomeFeedView feed = find(root, HomeFeedView.class);
        List<RecyclerView> feedLists = findAll(feed, RecyclerView.class);
        StandIn.waitUntil(() -> count(feedLists.get(0)) > 0 && count(feedLists.get(1)) > 0);
        StandIn.waitUntil(() -> feedLists.get(1).getChildCount() > 0 && feedLists.get(0).getChildCount() > 0);
        click(feedLists.get(0), 0);
        assertOpens(OwnerActivity.class, activity);
        click(feedLists.get(1), 0);
        assertOpens(PlayerDetailsActivity.class, activity);

        pager.setCurrentItem(2);
        StandIn.waitUntil(() -> find(root, HomeReplayView.class) != null && find(root, HomeReplayView.class).getRecycler().getChildCount() > 0);
        click(find(root, HomeReplayView.class).getRecycler(), 0);
        assertOpens(ReplayTabsActivity.class, activity);
        click(find(root, HomeReplayView.class).getRecycler(), 1);
        assertOpens(PlayerDetailsActivity.class, activity);
    }

    @Test
    public void discoveryShowsItsElementsAndViewAll() throws Exception {
        Intent home = loginAndReachHome("viewer@example.org", "secret1");
        M7HomeActivity m7 = Robolectric.buildActivity(M7HomeActivity.class, home).setup().get();
        Intent intent = openFromDrawer(m7, m7.getString(R.string.tab_discovery_name));
        assertEquals(DiscoveryActivity.class.getName(), intent.getComponent().getClassName());
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // the banner header, then one row per element of the stand-in's "disco2" page, in its order
        StandIn.waitUntil(() -> count(rows) == 9);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);   // every row laid out at once
        String[] titles = {"Most watched", "News", "Top picks", "Continue watching", null, "Your channels", "Your rentals", "Your recordings"};
        int[] least = {6, 2, 4, 0, 0, 2, 1, 0};
        for (int i = 0; i < titles.length; i++) {
            rows.scrollToPosition(i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 20000);
            View row = rows.findViewHolderForAdapterPosition(i + 1).itemView;
            if (titles[i] == null) {   // the ad element shows its own view
                assertNotNull(row.findViewById(R.id.discovery_container));
                continue;
            }
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.my_account_section_title)).getText().toString());
            RecyclerView items = row.findViewById(R.id.my_account_section_grid_data);
            int n = least[i];
            StandIn.waitUntil(() -> count(items) >= n);
        }

        // "view all" of a row opens its element on a page of its own, filled by that element
        rows.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.my_account_section_view_all_button).performClick();
        Intent all = assertOpens(DiscoveryViewAllActivity.class, activity);
        DiscoveryViewAllActivity page = Robolectric.buildActivity(DiscoveryViewAllActivity.class, all).setup().get();
        assertEquals("Top picks", page.getSupportActionBar().getTitle().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        StandIn.waitUntil(() -> count(list) >= 4);
    }

    /** Opens the details the intent names and taps their share button: answers what is offered to share. */
    static Intent share(Intent details) throws Exception {
        PlayerDetailsActivity page = Robolectric.buildActivity(PlayerDetailsActivity.class, details).setup().get();
        StandIn.waitUntil(() -> page.findViewById(R.id.share_button) != null && page.findViewById(R.id.share_button).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void sharingAMovieOrAProgrammeFromItsDetails() throws Exception {
        Intent home = loginAndReachHome("viewer@example.org", "secret1");
        M7HomeActivity activity = Robolectric.buildActivity(M7HomeActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        StandIn.waitUntil(() -> find(root, HomeGuideView.class) != null && find(root, HomeGuideView.class).getRecycler().getChildCount() > 0);
        click(find(root, HomeGuideView.class).getRecycler().getChildAt(0), 1);
        Intent programme = share(assertOpens(PlayerDetailsActivity.class, activity));
        // this flavour shares a programme's channel, not the programme itself
        assertTrue(programme.getStringExtra(Intent.EXTRA_TEXT), programme.getStringExtra(Intent.EXTRA_TEXT).contains(": channel/"));

        find(root, ViewPager.class).setCurrentItem(1);
        StandIn.waitUntil(() -> find(root, HomeFeedView.class) != null && findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1).getChildCount() > 1);
        click(findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1), 0);
        Intent movie = share(assertOpens(PlayerDetailsActivity.class, activity));
        assertEquals("Norvator TV - \"Paper Moons\"", movie.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(movie.getStringExtra(Intent.EXTRA_TEXT), movie.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch Paper Moons on Norvator TV: movie/1001\n"));
    }
}
