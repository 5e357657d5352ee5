/*
 * Robolectric tests that drive the VOD screens of the app against the server run by the StandIn
 * rule: the SVOD, TVOD and partner pages, the category filter, paged movie downloads, drawer and
 * owner navigation, recommendations, the account page, renting, playback and favourites. One
 * StandIn serves the whole class, seeded once by rentDesertWind, and setUp signs in again before
 * each test, so every test starts with a session and saved owner flags. The tests open activities
 * through the open overloads and poll with StandIn.waitUntil until asynchronous loads land. The
 * find, texts and allTexts helpers walk view trees, while titles and tabs read adapters' private
 * lists through reflection, so renaming those fields breaks the tests.
 */
package app.norvator.tv.norvator.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.drawer.DrawerFactory;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.vod.pages.KoolnetActivity;
import app.norvator.tv.norvator.vod.pages.SvodActivity;
import app.norvator.tv.norvator.vod.pages.TvodActivity;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * As a class rule its before and after steps run once around all tests here, so the server and
     * its seeded data are shared, and what one test changes on the server is there for the next;
     * the favourites test removes what it adds.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn(VodTest::rentDesertWind);

    @Before
    public void setUp() throws Exception {
        // Runs the same sign-in that other test classes call through signIn, so each test has a
        // session, a base URL and downloaded owner flags before it opens a screen.
        standIn.signIn("viewer@example.org", "secret1");
    }

    /** The viewer has Desert Wind rented. */
    public static void rentDesertWind(JsonObject data) {
        // Appended to the seed data before the server starts: this rental has 36 hours left, which
        // the TVOD test expects to read as "1 d left", and the account test expects Desert Wind
        // among the rentals.
        JsonObject rental = new JsonObject();
        rental.addProperty("id", "1003");
        rental.addProperty("hoursLeft", 36);
        rental.addProperty("deal", "HD");
        // The seed data must already hold a users array whose first user has a rented array; Gson
        // returns null for a missing member, so any other shape fails here with a
        // NullPointerException.
        data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("rented").add(rental);
    }

    /** Signs in as the login screen and then the splash screen do. */
    public static void signIn(StandInServer server, String login, String password) throws Exception {
        DPi dp = ExApplication.getDataProvider();
        // Installed only when no handler is set yet, so later sign-ins reuse the same cookie
        // store; ACCEPT_ALL keeps the session cookie that the login sets and sends it on the
        // requests that follow.
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        dp.webRequest().setBaseUrl(server.baseUrl());
        // One-element arrays hold the async results, because the lambdas can only capture
        // effectively final locals.
        PairHash[] ph = new PairHash[1];
        dp.paringTransaction().getLoginPairHash(password, login, false).subscribe(p -> ph[0] = p);
        StandIn.waitUntil(() -> ph[0] != null);
        // Stores the pair hash in the shared prefs; the login call below reads its secret and
        // unique back from there, so it cannot start before this wait ends.
        dp.sharedPrefs().updateLoginData(ph[0], 0);
        Integer[] res = new Integer[1];
        dp.login().executeLogin(dp.sharedPrefs().getLoginSecret(), dp.sharedPrefs().getLoginUnique()).subscribe(r -> res[0] = r);
        StandIn.waitUntil(() -> res[0] != null);
        // A result code of 0 is the only one treated as a successful login here; any other code
        // fails the sign-in at once.
        assertEquals(Integer.valueOf(0), res[0]);
        boolean[] done = new boolean[1];
        // The owners are fetched only in the callback that fires after the server parameters are
        // downloaded, and their inner flags are saved before done is set, so screens that read
        // those flags see them.
        dp.serverParams().downloadParameters(() -> dp.vod().getOwners().subscribe(owners -> {
            UOwner.saveOwnersInnerFlags(owners, dp.sharedPrefs());
            done[0] = true;
        }));
        StandIn.waitUntil(() -> done[0]);
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order walk that includes root itself: matches come in tree order, parent before its
        // children, and root is first when it matches.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // isShown holds only when the view and all its ancestors are visible and attached to a
        // window, so text in a closed drawer or a hidden sheet is left out.
        for (TextView t : find(root, TextView.class)) if (t.isShown()) out.add(t.getText().toString());
        return out;
    }

    /** Texts of the visible views under root, shown on screen or not (the drawer is closed). */
    static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        // Checks only the view's own visibility, so the rows of a closed drawer still count.
        for (TextView t : find(root, TextView.class)) if (t.getVisibility() == View.VISIBLE) out.add(t.getText().toString());
        return out;
    }

    private static <A extends Activity> A open(Class<A> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null Bundle leaves the intent without extras; myContentSections casts null to Bundle
        // to choose this overload over the Intent one.
        if (extras != null) intent.putExtras(extras);
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first tab's list once it holds items (its count takes the ad header in too). */
    private static VodsView firstTab(Activity a) throws Exception {
        // Two waits in turn: first the VodsView has to reach the tree, then its adapter has to
        // exist and hold items; reading the adapter sooner could hit null.
        StandIn.waitUntil(() -> !find(a.getWindow().getDecorView(), VodsView.class).isEmpty());
        VodsView v = find(a.getWindow().getDecorView(), VodsView.class).get(0);
        StandIn.waitUntil(() -> v.adapter != null && v.adapter.getItemCountChild() > 0);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(VodsView v) throws Exception {
        // getDeclaredField finds only VodAdapter's own field, so a v.adapter of a subclass still
        // works, but a renamed field fails here.
        java.lang.reflect.Field f = VodAdapter.class.getDeclaredField("mModel");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Vod m : (List<Vod>) f.get(v.adapter)) out.add(m.getTitle());
        return out;
    }

    /** Clicks the list item of the movie with this title, as the user does, and returns the intent it starts. */
    private static Intent clickMovie(Activity a, VodsView v, String title) throws Exception {
        RecyclerView rv = find(v, RecyclerView.class).get(0);
        // Robolectric does no layout of its own, so the list is measured and laid out by hand at
        // 1080 by 20000 px for the RecyclerView to bind its rows; a movie whose row falls past
        // 20000 px is not found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            // Matches on shown texts only, so the title must be visible inside the row.
            if (texts(item).contains(title)) {
                item.performClick();
                // Null when the click starts no activity; openFromTvod then fails on the class
                // name check.
                return shadowOf(a).getNextStartedActivity();
            }
        }
        // The failure message lists every title the adapter holds, including those without a
        // laid-out row.
        throw new AssertionError(title + " not in " + titles(v));
    }

    /** Opens the player screen of a movie the TVOD page lists. */
    private PlayerDetailsActivity openFromTvod(String title) throws Exception {
        TvodActivity a = open(TvodActivity.class, DrawerFactory.getVODBundle("TVOD", OwnersType.TVOD));
        VodsView v = firstTab(a);
        Intent details = clickMovie(a, v, title);
        assertEquals(PlayerDetailsActivity.class.getName(), details.getComponent().getClassName());
        PlayerDetailsActivity p = open(PlayerDetailsActivity.class, details);
        // The details screen is ready once some shown text starts with the title; a prefix match
        // also accepts a heading that carries more after the title.
        StandIn.waitUntil(() -> texts(p.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(title)));
        return p;
    }

    /** The titles of the page's tabs, once they are there. */
    @SuppressWarnings("unchecked")
    private static List<String> tabs(Activity a) throws Exception {
        // Waits for both the ViewPager and its adapter, since the adapter is set after the page's
        // data arrives.
        StandIn.waitUntil(() -> !find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).isEmpty()
                && find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).get(0).getAdapter() != null);
        Object adapter = find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).get(0).getAdapter();
        // getDeclaredField looks only at the runtime adapter class's own fields, so the list has
        // to be declared on that class itself.
        java.lang.reflect.Field f = adapter.getClass().getDeclaredField("mDataList");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (app.norvator.tv.norvator.tabsview.TabsView.SlideTab t : (List<app.norvator.tv.norvator.tabsview.TabsView.SlideTab>) f.get(adapter)) out.add(t.title);
        return out;
    }

    @Test
    public void svodPageHasATabPerCategoryOfItsOwnersAndListsItsItems() throws Exception {
        SvodActivity a = open(SvodActivity.class, DrawerFactory.getVODBundle("SVOD", OwnersType.SVOD));
        VodsView v = firstTab(a);
        // Norvator Movies' categories, then Kids Club's (a group owner: tabs by category)
        assertEquals(java.util.Arrays.asList("Romance", "Drama", "Action", "Thriller", "Kids", "Animation"), tabs(a));
        assertEquals(java.util.Arrays.asList("Paper Moons"), titles(v));
        // getStatsName gives the page's statistics name, here the SVOD one.
        assertEquals("moviegounl_page", a.getStatsName());
    }

    @Test
    public void tvodPageTakesItsSeriesTabFromTheCountsAndPricesItsMovies() throws Exception {
        TvodActivity a = open(TvodActivity.class, DrawerFactory.getVODBundle("TVOD", OwnersType.TVOD));
        VodsView v = firstTab(a);
        // The store's owner flags name movies only; its series tab comes from the category counts.
        assertEquals(java.util.Arrays.asList("Movies", "Series"), tabs(a));
        // The list is compared in adapter order, so any change in the server's ordering breaks
        // this assertion.
        assertEquals(java.util.Arrays.asList("The Long Road", "Glacier", "Desert Wind"), titles(v));
        // price views: priced movies show their price, the rented one the time it has left
        StandIn.waitUntil(() -> texts(v).contains("1 d left"));
        // The price and time-left labels can fill in after the titles, so the rented one is waited
        // for before the texts are read.
        List<String> shown = texts(v);
        // The shown list is the failure message, so a missing price shows what was there instead.
        assertTrue(shown.toString(), shown.contains("€4.99") && shown.contains("€2.99"));
    }

    @Test
    public void theFilterNarrowsTheListToTheChosenCategory() throws Exception {
        TvodActivity a = open(TvodActivity.class, DrawerFactory.getVODBundle("TVOD", OwnersType.TVOD));
        VodsView v = firstTab(a);
        View decor = a.getWindow().getDecorView();
        // The first CounterFab found works as the filter button: one click opens the bottom sheet
        // and the next applies the choice made in it.
        tv.norvator.norvator_components.CounterFab apply = find(decor, tv.norvator.norvator_components.CounterFab.class).get(0);
        apply.performClick();
        // Lets the posted work that shows the sheet run, so its binding exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.norvator.tv.norvator.databinding.FilterBottomSheetBinding sheet =
                android.databinding.DataBindingUtil.getBinding(decor.findViewById(R.id.bottomSheet));
        // The categories list is laid out by hand, for the same reason as in clickMovie, so that
        // its rows exist.
        RecyclerView categories = find(sheet.singleChoiceFiltersContainer, RecyclerView.class).get(0);
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 2000);
        View drama = null;
        // Leaves drama null when no row shows Drama, and the click below then throws a
        // NullPointerException.
        for (int i = 0; i < categories.getChildCount(); i++) if (texts(categories.getChildAt(i)).contains("Drama")) drama = categories.getChildAt(i);
        // Clicks the first view in the row's subtree that has a click listener; find lists the row
        // itself first, so the row is used when it has a listener or when nothing inside it does.
        find(drama, View.class).stream().filter(View::hasOnClickListeners).findFirst().orElse(drama).performClick();
        apply.performClick();
        // Applying Drama narrows the three TVOD movies to one.
        StandIn.waitUntil(() -> titles(v).equals(java.util.Arrays.asList("The Long Road")));

        // when another category's list can't be downloaded, the loading ends on an empty list
        ExApplication.getDataProvider().webRequest().setBaseUrl("http://127.0.0.1:1/");
        // Port 1 on the local host takes no connections, so every later request of this test
        // fails, including the category download after the second apply.
        apply.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet is opened again, so its list is laid out again before a row is picked.
        categories.layout(0, 0, 1080, 2000);
        // Picks any category other than Drama: row 1 when row 0 is Drama, otherwise row 0.
        View other = categories.getChildAt(texts(categories.getChildAt(0)).contains("Drama") ? 1 : 0);
        find(other, View.class).stream().filter(View::hasOnClickListeners).findFirst().orElse(other).performClick();
        apply.performClick();
        // A failed download has to end in the content state with an empty list, not in a loading
        // or error state.
        StandIn.waitUntil(() -> v.getMultiStateView().isContentDisplayed() && titles(v).isEmpty());
    }

    @Test
    public void moviesArePagedByTheIndexesAsked() throws Exception {
        DPi dp = ExApplication.getDataProvider();
        // The owners are loaded first because every paged download below takes them as an
        // argument.
        List<app.norvator.tv.norvator.ds.models.owner.Owner> owners = new ArrayList<>();
        dp.vod().getOwners().subscribe(owners::addAll);
        StandIn.waitUntil(() -> !owners.isEmpty());
        VodMoviesProvider provider = new VodMoviesProvider(dp);
        List<List<Vod>> pages = new ArrayList<>();
        // Each download is awaited before the next starts, so pages holds the results in call
        // order: indexes 0 to 2 give page 0, 2 to 4 page 1, and 0 to 42 filtered by Kids page 2.
        provider.downloadPaginatedContent(0, 2, owners, null).subscribe(pages::add);
        StandIn.waitUntil(() -> pages.size() == 1);
        provider.downloadPaginatedContent(2, 4, owners, null).subscribe(pages::add);
        StandIn.waitUntil(() -> pages.size() == 2);
        provider.downloadPaginatedContent(0, 42, owners, "Kids").subscribe(pages::add);
        StandIn.waitUntil(() -> pages.size() == 3);
        // Both ranges span two indexes and each yields two movies, so the second number works as
        // an end index that is not included.
        assertEquals(2, pages.get(0).size());
        assertEquals(2, pages.get(1).size());
        // No movie id of the second page appears in the first, so consecutive ranges do not
        // overlap.
        for (Vod m : pages.get(1)) assertTrue(pages.get(0).stream().noneMatch(o -> o.getId().equals(m.getId())));
        List<String> kids = new ArrayList<>();
        for (Vod m : pages.get(2)) kids.add(m.getTitle());
        // the catch-up owner's Kids catch-up comes with the movies of its owners
        assertEquals(java.util.Arrays.asList("Captain Pebble", "Robot Picnic", "Tiny Dragon"), kids);
    }

    /** Clicks the drawer entry with this name, as the user does, and returns the intent it starts. */
    private static Intent clickDrawer(Activity a, String name) {
        ListView drawer = a.findViewById(R.id.left_drawer_navigation);
        // The drawer is laid out by hand at 800 by 20000 px so that its rows exist as children.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 20000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            // the rows' data bindings would run on the next frame
            android.databinding.ViewDataBinding b = android.databinding.DataBindingUtil.getBinding(row);
            // Running the pending bindings fills each row's texts now; without this the row would
            // still be empty when it is compared below.
            if (b != null) b.executePendingBindings();
            // allTexts, not texts, because the drawer is closed and none of its rows count as
            // shown.
            if (allTexts(row).contains(name)) {
                // The adapter position is taken from the row itself, which takes any header rows
                // into account.
                int position = drawer.getPositionForView(row);
                drawer.performItemClick(row, position, drawer.getItemIdAtPosition(position));
                // Lets the main looper's clock run 300 ms, so click handling posted with a delay
                // can start the activity.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not in the drawer: " + allTexts(drawer));
    }

    @Test
    public void drawerOpensTheTvodSvodAndPartnerPages() throws Exception {
        // The drawer labels come from string resources, so this test follows the app's language.
        SvodActivity a = open(SvodActivity.class, DrawerFactory.getVODBundle(RuntimeEnvironment.getApplication().getString(R.string.tab_svod_name), OwnersType.SVOD));
        // Each row holds the drawer label, the expected activity class, its statistics name and
        // one title that its first tab must list.
        String[][] pages = {
                {a.getString(R.string.tab_tvod_name), TvodActivity.class.getName(), "moviego_page", "Glacier"},
                {a.getString(R.string.tab_antena_play_name), app.norvator.tv.norvator.vod.pages.AntenaActivity.class.getName(), "antena_page", "Carpathian Kitchen"},
                {a.getString(R.string.tab_voyo_name), app.norvator.tv.norvator.vod.pages.VoyoActivity.class.getName(), "voyo_page", "Vltava Run"}};
        for (String[] page : pages) {
            Intent intent = clickDrawer(a, page[0]);
            assertEquals(page[1], intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<app.norvator.tv.norvator.vod.pages.VodActivity> type = (Class<app.norvator.tv.norvator.vod.pages.VodActivity>) Class.forName(page[1]);
            app.norvator.tv.norvator.vod.pages.VodActivity p = open(type, intent);
            assertEquals(page[2], p.getStatsName());
            // Each page shows the drawer label as its action bar title.
            assertEquals(page[0], p.getSupportActionBar().getTitle().toString());
            VodsView v = firstTab(p);
            assertTrue(titles(v).toString(), titles(v).contains(page[3]));
        }
    }

    @Test
    public void theKoolnetPageFromTheStartListsItsItems() throws Exception {
        // Signing out first makes the home screen offer the login types, so LoginSteps goes
        // through the sign-in screens once more.
        ExApplication.getDataProvider().sharedPrefs().onLogoutActions();   // signed out: the start offers the login types
        AbstractHomeActivity home = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        KoolnetActivity p = open(KoolnetActivity.class, clickDrawer(home, home.getString(R.string.tab_koolnet_name)));
        assertEquals(java.util.Arrays.asList("Talk"), tabs(p));
        assertEquals(java.util.Arrays.asList("Island Hops", "Lake Shore Radio"), titles(firstTab(p)));
    }

    @Test
    public void drawerFeedAndAnOwnerPageListTheirItems() throws Exception {
        SvodActivity a = open(SvodActivity.class, DrawerFactory.getVODBundle("SVOD", OwnersType.SVOD));
        // The feed is opened from its drawer entry, which must be shown as Top picks.
        Intent intent = clickDrawer(a, "Top picks");
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        FeedActivity feed = open(FeedActivity.class, intent);
        VodsView v = firstTab(feed);
        // the feed's movies (its series stays out of a feed's movie list)
        assertEquals(java.util.Arrays.asList("Paper Moons", "Glacier", "Silent Shore"), titles(v));
        // the home page's owner row opens an owner page so (OwnersFeedAdapter)
        List<app.norvator.tv.norvator.ds.models.owner.Owner> owners = new ArrayList<>();
        ExApplication.getDataProvider().vod().getOwners().subscribe(owners::addAll);
        StandIn.waitUntil(() -> !owners.isEmpty());
        // get() throws NoSuchElementException when no owner has the id norkids.
        app.norvator.tv.norvator.ds.models.owner.Owner kids = owners.stream().filter(o -> o.getId().equals("norkids")).findFirst().get();
        // Built by hand with the same extras an owner row of the home page puts in, since this
        // test does not go through that page.
        Intent ownerIntent = new Intent(a, OwnerActivity.class);
        ownerIntent.putExtra("OwnerActivity.extra_owner", kids);
        ownerIntent.putExtra("VodActivity.extra_type", UOwner.getOwnerType(kids));
        OwnerActivity owner = open(OwnerActivity.class, ownerIntent);
        assertEquals(java.util.Arrays.asList("Kids", "Animation"), tabs(owner));
        // a category holding series is a series tab
        assertEquals(java.util.Arrays.asList("Captain Pebble"), titles(firstTab(owner)));
    }

    @Test
    public void recommendationsListMoviesLikeTheOneGiven() throws Exception {
        Bundle extras = new Bundle();
        // Recommendations come for the movie id and owner id given in these extras.
        extras.putString(app.norvator.tv.norvator.recommendations.VODRecommendationsPresenter.EXTRA_VOD_ID, "1002");
        extras.putString(app.norvator.tv.norvator.recommendations.VODRecommendationsPresenter.EXTRA_OWNER_ID, "norvod");
        Activity a = open(app.norvator.tv.norvator.recommendations.RecommendationsActivity.class, extras);
        app.norvator.tv.norvator.recommendations.VODRecommendationsView v =
                find(a.getWindow().getDecorView(), app.norvator.tv.norvator.recommendations.VODRecommendationsView.class).get(0);
        // Waits for at least one item, then reads the model through reflection, as titles does.
        StandIn.waitUntil(() -> v.getRecycler().getAdapter().getItemCount() > 0);
        java.lang.reflect.Field f = VodAdapter.class.getDeclaredField("mModel");
        f.setAccessible(true);
        List<String> shown = new ArrayList<>();
        for (Object m : (List<?>) f.get(v.getRecycler().getAdapter())) shown.add(((Vod) m).getTitle());
        // Midnight Heist is Action and Thriller: the owner's other thriller
        assertEquals(java.util.Arrays.asList("Silent Shore"), shown);
    }

    @Test
    public void myContentSectionsShowTheFavouriteAndRentedMovies() throws Exception {
        // The cast picks the Bundle overload of open; an unadorned null would be ambiguous between
        // the two overloads.
        Activity a = open(app.norvator.tv.norvator.myaccount.MyAccountActivity.class, (Bundle) null);
        RecyclerView rv = ((app.norvator.tv.norvator.section.SectionActivity) a).getRecyclerView();
        StandIn.waitUntil(() -> {
            // Measured and laid out again on each poll, so sections that arrive later get their
            // rows bound and become visible to allTexts.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            List<String> shown = allTexts(rv);
            // the Rentals section and the favourites section of the subscription owner
            return shown.contains("Paper Moons") && shown.contains("Desert Wind");
        });
    }

    @Test
    public void rentingAPricedMovieShowsTheUnpaidAnswer() throws Exception {
        PlayerDetailsActivity p = openFromTvod("The Long Road");
        // The rent button shows only once the price is known.
        StandIn.waitUntil(() -> p.findViewById(R.id.primary_button).isShown());
        assertEquals("Rent for €4.99", ((TextView) p.findViewById(R.id.primary_button)).getText().toString());
        p.findViewById(R.id.primary_button).performClick();
        // Lets the confirm dialog, posted by the click, appear before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for an AlertDialog that is not the confirm one, which is the server's answer to
        // the rent request.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog answer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(answer.getWindow().getDecorView()).contains("You don't have enough credit to rent The Long Road."));
        // nothing was rented: the movie stays priced
        List<List<Vod>> rentals = new ArrayList<>();
        // The rentals are fetched from the server again, so the check sees server state rather
        // than what the screen shows.
        ExApplication.getDataProvider().vod().getRentals().subscribe(rentals::add);
        StandIn.waitUntil(() -> !rentals.isEmpty());
        assertTrue(rentals.get(0).stream().noneMatch(m -> m.getTitle().equals("The Long Road")));
    }

    @Test
    public void aRentedMoviePlays() throws Exception {
        PlayerDetailsActivity p = openFromTvod("Desert Wind");
        // playerView is private, so it is read through reflection; the player and its controls are
        // created later, hence the wait.
        java.lang.reflect.Field f = PlayerDetailsActivity.class.getDeclaredField("playerView");
        f.setAccessible(true);
        app.norvator.tv.norvator.playback.PlayerViewImp pv = (app.norvator.tv.norvator.playback.PlayerViewImp) f.get(p);
        StandIn.waitUntil(() -> pv.getControls() != null && pv.getPlayer() != null);
        // the movie is rated 12, above the viewer's guidance level: the PIN was entered a moment ago
        ExApplication.getDataProvider().sharedPrefs().setPinGracePeriodStamp();
        // what the controls' play button runs
        pv.getPresenter().togglePause(false);
        // The PIN grace stamp was set before play was pressed, so playback proceeds without the
        // PIN screen.
        StandIn.waitUntil(() -> pv.getPlayer().isPlaying());
        // nothing to rent or subscribe to
        assertTrue(!p.findViewById(R.id.primary_button).isShown());
    }

    @Test
    public void favouriteAddedAndRemovedFromTheDetails() throws Exception {
        PlayerDetailsActivity p = openFromTvod("Glacier");
        DPi dp = ExApplication.getDataProvider();
        View fav = p.findViewById(R.id.favorite_button);
        // The first click adds the movie to the favourites and the second one below removes it.
        fav.performClick();
        List<List<Vod>> favs = new ArrayList<>();
        StandIn.waitUntil(() -> {
            // Clearing before each poll stops an earlier result from satisfying the check; idling
            // the main looper lets a result delivered there arrive before it is read.
            favs.clear();
            dp.vod().getFavoritesList().subscribe(favs::add);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return !favs.isEmpty() && favs.get(0).stream().anyMatch(m -> m.getTitle().equals("Glacier"));
        });
        // Removing it again leaves the shared server as it was for the other tests.
        fav.performClick();
        StandIn.waitUntil(() -> {
            favs.clear();
            dp.vod().getFavoritesList().subscribe(favs::add);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return !favs.isEmpty() && favs.get(0).stream().noneMatch(m -> m.getTitle().equals("Glacier"));
        });
    }
}
