/*
 * Checks the search screen by typing into its first EditText and reading section titles from the
 * SectionAdapter behind the results list. Each test signs in through openSearch, then polls with
 * SignedIn.until until the results reach the expected state. Helpers walk the decor view to find
 * the text field, the results adapter, visible texts and the view-all list. The section and titles
 * helpers read the adapter's data field directly. Started screens are checked through the next
 * started intent, and the view-all screen is then built from that intent.
 */
package app.norvator.tv.norvator.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.section.SectionAdapter;
import app.norvator.tv.norvator.vod.VodAdapter;

import static app.norvator.tv.norvator.SignedIn.until;
import static app.norvator.tv.norvator.SignedIn.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen, opened by the toolbar's search action, against the stand-in's search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One instance is shared by all tests, and each openSearch signs in on it again.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * This resolves the section title strings, since sections are matched by their displayed
     * title.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWordTypedFindsTheMatchingProgrammesAndMoviesGroupedByKindEachOpeningItsScreen() throws Exception {
        SearchActivity search = openSearch();
        type(search, "glacier");
        // The wait is for the TVOD section, which comes last in the order checked below.
        until(() -> titles(search).contains(app.getString(R.string.tab_tvod_name)));
        // Live: the programmes of that title; On demand: the film in the store (TVOD)
        List<String> titles = titles(search);
        // indexOf gives each section's position, and the chained comparisons require Live,
        // Programs, On demand and TVOD in that order. The title list itself is the failure
        // message.
        assertTrue(titles.toString(), titles.indexOf(app.getString(R.string.tab_live_name)) < titles.indexOf(app.getString(R.string.programs))
                && titles.indexOf(app.getString(R.string.programs)) < titles.indexOf(app.getString(R.string.tab_on_demand_name))
                && titles.indexOf(app.getString(R.string.tab_on_demand_name)) < titles.indexOf(app.getString(R.string.tab_tvod_name)));
        // Every programme in the Programs section must have the exact title Glacier.
        for (Object p : section(search, R.string.programs).getDataModel()) assertEquals("Glacier", ((Program) p).getTitle());
        Vod film = (Vod) section(search, R.string.tab_tvod_name).getDataModel().get(0);
        assertEquals("1004", film.getId());

        // the film opens its details
        RecyclerView results = views(search.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Scrolling to the last section brings the row holding the TVOD list into layout.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // The wait ends once the first child of the first VodAdapter list with any children has
        // been clicked and performClick reports a handled click.
        until(() -> {
            for (RecyclerView r : views(search.getWindow().getDecorView(), RecyclerView.class))
                if (r.getAdapter() instanceof VodAdapter && r.getChildCount() > 0) return r.getChildAt(0).performClick();
            return false;
        });
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1004", ((MediaIdentifier) details.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier")).getId());
    }

    @Test
    public void nothingMatchingOrATooShortQueryLeavesNoResults() throws Exception {
        SearchActivity search = openSearch();
        type(search, "norvator");   // channels
        until(() -> titles(search).contains(app.getString(R.string.channels)));
        type(search, "n ");   // one character once trimmed: the results are cleared, nothing is asked
        until(() -> titles(search).isEmpty());
        type(search, "qwxyzzy");
        // Unlike the too-short query, a real search with no hits must also show the no-results
        // message.
        until(() -> titles(search).isEmpty() && shows(search, app.getString(R.string.search_no_results_empty_list)));
    }

    @Test
    public void viewAllShowsEveryResultOfOneKind() throws Exception {
        SearchActivity search = openSearch();
        type(search, "news");
        until(() -> titles(search).contains(app.getString(R.string.programs)));
        // The section's more-click listener is called directly with a null view, so the listener
        // must not depend on its argument.
        section(search, R.string.programs).getOnMoreClicked().onClick(null);
        Intent all = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchViewAllActivity.class.getName(), all.getComponent().getClassName());
        // The view-all screen learns which kind of result to list from the Source extra.
        assertEquals(SearchPresenter.Source.PROGRAMS, all.getSerializableExtra(SearchViewAllActivity.EXTRA_SOURCE));

        SearchViewAllActivity viewAll = Robolectric.buildActivity(SearchViewAllActivity.class, all).setup().get();
        until(() -> count(viewAll) > 0);
        // The check is at least as many, not equal, and the message shows both counts.
        assertTrue(count(viewAll) + " of " + section(search, R.string.programs).getDataModel().size(),
                count(viewAll) >= section(search, R.string.programs).getDataModel().size());
    }

    // ---- helpers

    /** The toolbar's search action, as ToolbarActivity opens it, by a signed-in user. */
    private SearchActivity openSearch() throws Exception {
        // Sign-in is repeated for each test, and the returned providers are not needed here.
        standIn.signIn("viewer@example.org", "secret1");
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    private static void type(Activity search, String text) {
        views(search.getWindow().getDecorView(), EditText.class).get(0).setText(text);
    }

    /**
     * Throws an AssertionError when no RecyclerView uses a SectionAdapter, for example before the
     * results list exists.
     */
    private static SectionAdapter adapter(Activity search) {
        for (RecyclerView r : views(search.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() instanceof SectionAdapter) return (SectionAdapter) r.getAdapter();
        throw new AssertionError("no results list");
    }

    private static List<String> titles(Activity search) {
        List<String> out = new ArrayList<>();
        for (Section s : adapter(search).data) out.add(s.getTitle());
        return out;
    }

    private Section<?> section(Activity search, int title) {
        for (Section s : adapter(search).data) if (s.getTitle().equals(app.getString(title))) return s;
        throw new AssertionError("no section " + app.getString(title));
    }

    /**
     * Only views currently shown count. contentEquals compares against any CharSequence, so styled
     * text still matches.
     */
    private static boolean shows(Activity search, String text) {
        for (TextView v : views(search.getWindow().getDecorView(), TextView.class))
            if (v.isShown() && text.contentEquals(v.getText())) return true;
        return false;
    }

    private static int count(Activity viewAll) {
        // Returns the item count of the first RecyclerView that has an adapter, or -1 if none has
        // one, which keeps count(viewAll) > 0 false.
        for (RecyclerView r : views(viewAll.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() != null) return r.getAdapter().getItemCount();
        return -1;
    }
}
