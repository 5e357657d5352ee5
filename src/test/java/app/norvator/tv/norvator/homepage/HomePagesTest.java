/*
 * Robolectric tests of the home pages, which log in through the start screens and then drive the
 * views as a user would. Static helpers walk the view tree to find, count and click views, tap
 * drawer entries, send touch drags and taps, and fire the scroll callback that a drawn frame would
 * fire. Each test waits on StandIn until lists that load asynchronously have items, clicks them,
 * and reads the shadow activity's queue of started intents to see which screen opened. The class
 * rule is built with VodTest::rentDesertWind for the discovery page's rentals row.
 */
package app.norvator.tv.norvator.homepage;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.drawer.DrawerElement;
import app.norvator.tv.norvator.homepage.discovery.DiscoveryActivity;
import app.norvator.tv.norvator.homepage.discovery.view_all.DiscoveryViewAllActivity;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.vod.VodTest;
import app.norvator.tv.norvator.databinding.M7homeGuideSingleRowBinding;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.homepage.m7home.TimeLineView;
import app.norvator.tv.norvator.homepage.m7home.feed.HomeFeedView;
import app.norvator.tv.norvator.homepage.m7home.replay.HomeReplayView;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.replay.tabs.ReplayTabsActivity;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;
import app.norvator.tv.norvator.vod.OwnerActivity;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tvguide.home.HomeGuideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @ClassRule   // the rentals row has one
    public static final StandIn standIn = new StandIn(VodTest::rentDesertWind);

    /**
     * Depth-first and pre-order: root first, then each child subtree in child order; a root that
     * is not a ViewGroup yields at most itself.
     */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /**
     * First match in that same pre-order, or null when there is none; the tests use null in
     * waitUntil to mean the view is not there yet.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Clicks the n-th view under root (itself included) that has a click listener. */
    public static void click(View root, int n) {
        // Only views with click listeners are counted, in pre-order; n-- == 0 compares before
        // decrementing, so n = 1 skips the first clickable view and clicks the second.
        for (View v : findAll(root, View.class))
            if (v.hasOnClickListeners() && n-- == 0) {
                v.performClick();
                return;
            }
        // Reached when root holds fewer than n + 1 clickable views.
        throw new AssertionError("nothing to click in " + root);
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        // A start can come after a background load, so this waits until one is queued.
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later call sees the start
        // after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent assertOpens(Class<? extends Activity> screen, Activity from) throws Exception {
        Intent next = nextStarted(from);
        // Compared by class name, since the started intent names its screen through its component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the drawer entry with that name as a user would, and answers the screen it starts. */
    public static Intent openFromDrawer(AbstractDrawerActivity activity, String name) throws Exception {
        ListView list = activity.findViewById(R.id.left_drawer_navigation);
        // Drawer entries can arrive after a load; position answers -1 until the entry is there.
        StandIn.waitUntil(() -> position(list, name) >= 0);
        int p = position(list, name);
        // performItemClick needs a row view, so one is made from the adapter; p is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        // The screen is started by posted work, so 300 ms of looper time runs before looking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // peek leaves the intent in the queue and answers null if the entry started nothing.
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Matches DrawerElement items by name and skips any other kind of item; -1 when the name is
     * absent.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof DrawerElement && name.equals(((DrawerElement) o).getName())) return i;
        }
        return -1;
    }

    /**
     * A list with no adapter yet counts as empty, so waits can poll before the adapter is set.
     */
    static int count(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    @Test
    public void m7HomeShowsItsRowsAndOpensTheirItems() throws Exception {
        AbstractHomeActivity activity = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        assertEquals(M7HomeActivity.class, activity.getClass());
        View root = activity.getWindow().getDecorView();
        StandIn.waitUntil(() -> find(root, TabsView.class) != null);
        ViewPager pager = find(find(root, TabsView.class), ViewPager.class);
        // Three pages, visited below by index: 0 holds the guide, 1 the feed, 2 the replay.
        assertEquals(3, pager.getAdapter().getCount());

        // EPG now/next with its time line
        StandIn.waitUntil(() -> find(root, HomeGuideView.class) != null && count(find(root, HomeGuideView.class).getRecycler()) > 0);
        HomeGuideView guide = find(root, HomeGuideView.class);
        assertNotNull(find(guide, TimeLineView.class));
        StandIn.waitUntil(() -> guide.getRecycler().getChildCount() > 0);
        // In a guide row the first clickable view opens the TV guide and the second opens that
        // programme's details.
        click(guide.getRecycler().getChildAt(0), 0);
        assertOpens(TvGuideTabsActivity.class, activity);
        click(guide.getRecycler().getChildAt(0), 1);
        assertOpens(PlayerDetailsActivity.class, activity);

        // The feed view is only found once its page is shown, hence the wait after the page
        // change.
        pager.setCurrentItem(1);
        StandIn.waitUntil(() -> find(root, HomeFeedView.class) != null);
        HomeFeedView feed = find(root, HomeFeedView.class);
        // In the feed, the first list's items open OwnerActivity and the second list's items open
        // details.
        List<RecyclerView> feedLists = findAll(feed, RecyclerView.class);
        // Both adapters must have items and both lists children before clicking, or click finds
        // nothing.
        StandIn.waitUntil(() -> count(feedLists.get(0)) > 0 && count(feedLists.get(1)) > 0);
        StandIn.waitUntil(() -> feedLists.get(1).getChildCount() > 0 && feedLists.get(0).getChildCount() > 0);
        click(feedLists.get(0), 0);
        assertOpens(OwnerActivity.class, activity);
        click(feedLists.get(1), 0);
        assertOpens(PlayerDetailsActivity.class, activity);

        pager.setCurrentItem(2);
        // The replay view and its row children are awaited together, as the page builds them after
        // the switch.
        StandIn.waitUntil(() -> find(root, HomeReplayView.class) != null && find(root, HomeReplayView.class).getRecycler().getChildCount() > 0);
        click(find(root, HomeReplayView.class).getRecycler(), 0);
        assertOpens(ReplayTabsActivity.class, activity);
        click(find(root, HomeReplayView.class).getRecycler(), 1);
        assertOpens(PlayerDetailsActivity.class, activity);
    }

    /**
     * Runs the looper and does what a frame does on a device: Robolectric's windows draw no frames
     * here (real ones need its native graphics, which Arm lacks), and at a frame Android tells the
     * window's scroll listeners that something in it scrolled. Home's time line sets itself up and
     * follows its scroll on that.
     */
    static void frame(View root) throws Exception {
        // 500 ms lets posted layout and setup work run before the scroll callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // dispatchOnScrollChanged is not public, so it is reached through reflection and called on
        // the root's observer.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(root.getViewTreeObserver());
        // Runs whatever the scroll listeners posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list sideways by dx pixels as a finger would, slowly (no fling). */
    static void drag(View root, RecyclerView list, int dx) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Starts in the middle of the list, in window coordinates, which dispatchTouchEvent on the
        // root expects.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        // One pixel past the touch slop in dx's direction, so the list takes the gesture as a
        // drag; e.g. a slop of 8 and dx of -200 put the first move at x - 9 and the last at x -
        // 209.
        float start = x + Math.signum(dx) * (ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, start, y, 0));   // past the slop
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, start + dx, y, 0));
        // A second move at the same point 300 ms later brings the tracked speed to about zero, so
        // the up starts no fling.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, start + dx, y, 0));
        // Lifts 50 ms after the last move, at the same point.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP, start + dx, y, 0));
    }

    /** Taps the middle of the view where it shows on the screen (moved and turned as it is drawn). */
    static void tap(View root, View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect answers false when no part of the view shows; the rect it fills is
        // where the centre is tapped.
        assertTrue("off the screen: " + view, view.getGlobalVisibleRect(shown));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Down and up at one point 50 ms apart, short and still enough to count as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
    }

    /** Every row of home's On now shows a programme ("HH:mm - HH:mm", local time) running at that time, give or take a minute. */
    static void assertRowsRunAt(HomeGuideView guide, long time) {
        // Time of day in the device's zone, the zone the rows print their spans in.
        LocalTime at = LocalTime.from(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
        // m is minutes since midnight; rows counts the programme rows checked.
        int m = at.getHour() * 60 + at.getMinute(), rows = 0;
        for (int i = 0; i < guide.getRecycler().getChildCount(); i++) {
            Object b = DataBindingUtil.getBinding(guide.getRecycler().getChildAt(i));
            // Skips children whose binding is not a programme row.
            if (!(b instanceof M7homeGuideSingleRowBinding)) continue;
            String span = ((M7homeGuideSingleRowBinding) b).time.getText().toString();
            String[] t = span.split(" - ");
            // Length in minutes, wrapping past midnight: 22:30 - 00:30 gives (30 - 1350 + 1439) %
            // 1440 + 1 = 120, and 00:00 - 00:00 gives 1440.
            int s = minute(t[0]), length = (minute(t[1]) - s + 1439) % 1440 + 1;   // 00:00 - 00:00 is the whole day
            // (m - s + 1) mod 1440 lets a time one minute before the start give 0, and length + 2
            // lets one minute past the end pass; at 23:10 in 22:30 - 00:30, (1390 - 1350 + 1441) %
            // 1440 = 41 ≤ 122.
            assertTrue(span + " at " + at, (m - s + 1441) % 1440 <= length + 2);
            rows++;
        }
        // Fails when no programme row was checked, so an empty guide cannot pass.
        assertTrue(rows > 0);
    }

    /**
     * Horizontal centre of the view in window coordinates.
     */
    static float middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2f;
    }

    static int minute(String hhmm) {
        // The span's halves must be in HH:mm form for LocalTime.parse.
        LocalTime t = LocalTime.parse(hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    @Test
    public void homeOnNowFollowsItsTimeLine() throws Exception {
        AbstractHomeActivity activity = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        View root = activity.getWindow().getDecorView();
        StandIn.waitUntil(() -> find(root, HomeGuideView.class) != null && find(root, HomeGuideView.class).getRecycler().getChildCount() > 0);
        HomeGuideView guide = find(root, HomeGuideView.class);
        TimeLineView timeLine = find(guide, TimeLineView.class);
        frame(root);   // the time line sets itself up, lays out at now
        frame(root);   // and tells the rows where it stands
        long now = System.currentTimeMillis();
        assertRowsRunAt(guide, now);
        // the line stands at now on the labels, one a half hour
        long half = 30 * 60_000L;
        int itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.time_line_item_width);
        // now - now % half rounds down to the last half hour, e.g. 14:47 gives the label 14:30.
        String label = Instant.ofEpochMilli(now - now % half).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
        View labelView = Screens.viewWithText(timeLine, label), nowLine = timeLine.findViewById(R.id.now_line);
        assertNotNull(label, labelView);
        // The now line sits now % half of the way past that label: at 14:47 it is 17/30 of
        // itemWidth right of the 14:30 label's centre, within a tenth of an item.
        assertEquals((now % half) * itemWidth / half, middle(nowLine) - middle(labelView), itemWidth / 10.0);

        // a quarter past or to, an hour and a half or more back, when no programme starts or ends;
        // the time line holds today alone, so early in the day it goes as far ahead instead
        long other = now - now % half - 3 * half + half / 2;
        // Before today's midnight it moves six halves, three hours, on: at 00:20 the first value
        // is 22:45 of the day before, which becomes 01:45.
        if (other < LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) other += 6 * half;
        RecyclerView line = find(timeLine, RecyclerView.class);
        // The time gap becomes pixels at itemWidth per half hour; when other lies ahead the value
        // is negative and the finger moves left.
        drag(root, line, (int) ((now - other) * itemWidth / half));   // a finger moving right goes back in time
        frame(root);
        // One frame is enough after the drag for the rows to follow the line.
        assertRowsRunAt(guide, other);

        // The now button must bring the line back to the current time; two frames let it lay out
        // and then tell the rows.
        tap(root, timeLine.findViewById(R.id.now_btn));
        frame(root);
        frame(root);
        // Checked against a fresh clock reading, as time has passed since now was taken.
        assertRowsRunAt(guide, System.currentTimeMillis());
    }

    @Test
    public void discoveryShowsItsElementsAndViewAll() throws Exception {
        AbstractHomeActivity m7 = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        Intent intent = openFromDrawer(m7, m7.getString(R.string.tab_discovery_name));
        assertEquals(DiscoveryActivity.class.getName(), intent.getComponent().getClassName());
        // The drawer only yields the intent; the discovery screen is built from it here.
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // the banner header, then one row per element of the stand-in's "disco2" page, in its order
        StandIn.waitUntil(() -> count(rows) == 9);
        // Measured and laid out by hand at a tall height, as no frames are drawn, so the
        // RecyclerView binds its rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);   // every row laid out at once
        String[] titles = {"Most watched", "News", "Top picks", "Continue watching", null, "Your channels", "Your rentals", "Your recordings"};
        // Least item count each row must reach, in titles order; 0 for rows that may stay empty.
        int[] least = {6, 2, 4, 0, 0, 2, 1, 0};
        for (int i = 0; i < titles.length; i++) {
            // i + 1 skips the banner header at position 0; the scroll, looper run and layout make
            // the row's view holder exist.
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
            // Each row loads its items on its own, so each is awaited.
            StandIn.waitUntil(() -> count(items) >= n);
        }

        // "view all" of a row opens its element on a page of its own, filled by that element
        rows.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.my_account_section_view_all_button).performClick();
        Intent all = assertOpens(DiscoveryViewAllActivity.class, activity);
        DiscoveryViewAllActivity page = Robolectric.buildActivity(DiscoveryViewAllActivity.class, all).setup().get();
        // The page is titled by the element it shows.
        assertEquals("Top picks", page.getSupportActionBar().getTitle().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // That page fills with at least the 4 items the row itself needed.
        StandIn.waitUntil(() -> count(list) >= 4);
    }

    /** Opens the details the intent names and taps their share button: answers what is offered to share. */
    static Intent share(Intent details) throws Exception {
        PlayerDetailsActivity page = Robolectric.buildActivity(PlayerDetailsActivity.class, details).setup().get();
        // The share button shows once the details load, so both its presence and its visibility
        // are awaited.
        StandIn.waitUntil(() -> page.findViewById(R.id.share_button) != null && page.findViewById(R.id.share_button).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.share_button).performClick();
        // No wait here: the chooser must be started by the click itself.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void sharingAMovieOrAProgrammeFromItsDetails() throws Exception {
        AbstractHomeActivity activity = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        View root = activity.getWindow().getDecorView();
        StandIn.waitUntil(() -> find(root, HomeGuideView.class) != null && find(root, HomeGuideView.class).getRecycler().getChildCount() > 0);
        // The second clickable view of the first guide row opens that programme's details, as in
        // the first test.
        click(find(root, HomeGuideView.class).getRecycler().getChildAt(0), 1);
        Intent programme = share(assertOpens(PlayerDetailsActivity.class, activity));
        // this flavour shares a programme's channel, not the programme itself
        assertTrue(programme.getStringExtra(Intent.EXTRA_TEXT), programme.getStringExtra(Intent.EXTRA_TEXT).contains(": channel/"));

        find(root, ViewPager.class).setCurrentItem(1);
        // Waits until the feed's second list shows more than one item.
        StandIn.waitUntil(() -> find(root, HomeFeedView.class) != null && findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1).getChildCount() > 1);
        click(findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1), 0);
        Intent movie = share(assertOpens(PlayerDetailsActivity.class, activity));
        // The first item of that list must be the movie "Paper Moons", named in the subject and,
        // with its id 1001, in the text.
        assertEquals("Norvator TV - \"Paper Moons\"", movie.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(movie.getStringExtra(Intent.EXTRA_TEXT), movie.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch Paper Moons on Norvator TV: movie/1001\n"));
    }
}
