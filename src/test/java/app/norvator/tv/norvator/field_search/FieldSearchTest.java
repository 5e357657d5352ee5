/*
 * Opens a film's more-information page with the details the server returns, taps a name or genre
 * text on it, and follows the recorded Intent into FieldSearchActivity to check the videos it
 * lists. The helpers run in that order: moreInformation signs in and builds the page, tap finds
 * the clickable view and starts the search screen, and shows is polled through until because the
 * results arrive later.
 */
package app.norvator.tv.norvator.field_search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.details2.MoreInformationActivity;
import app.norvator.tv.norvator.details2.presenters.MoreInformationContract;
import app.norvator.tv.norvator.details2.viewmodels.MoreInformationViewModel;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.vod.VodAdapter;

import static app.norvator.tv.norvator.SignedIn.await;
import static app.norvator.tv.norvator.SignedIn.until;
import static app.norvator.tv.norvator.SignedIn.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search by field: a name or genre tapped on a film's "more information" page lists the videos that share it. */
@RunWith(RobolectricTestRunner.class)
public class FieldSearchTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anActorTappedOnTheDetailsListsHisFilms() throws Exception {
        Activity more = moreInformation("1002");   // Midnight Heist
        FieldSearchActivity found = tap(more, "Tom Reyes");
        until(() -> shows(found, "Desert Wind", "Midnight Heist", "The Long Road"));
    }

    @Test
    public void aGenreTappedOnTheDetailsListsItsFilmsAndSeries() throws Exception {
        Activity more = moreInformation("1006");   // Silent Shore, a thriller
        FieldSearchActivity found = tap(more, "Thriller");
        // the genre's films, then its series
        until(() -> shows(found, "Midnight Heist", "Silent Shore", "Cold Case Files"));
    }

    // ---- helpers

    /** The "more information" page of a film, with the extras its details page (VodDetailsPresenter) gives it. */
    private Activity moreInformation(String id) throws Exception {
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        MoreInformationViewModel vm = new MoreInformationViewModel();
        // await blocks on the details request; the view model carries the result to the page as an
        // extra.
        vm.setVodInformation(await(dp.vod().getMovieDetails(null, id)));
        Intent i = new Intent(app, MoreInformationActivity.class);
        i.putExtra(MoreInformationContract.Companion.getMORE_INFORMATION_EXTRA(), vm);
        // The branding extra is a default BrandingSettings.
        i.putExtra(MoreInformationContract.Companion.getBRANDING_EXTRA(), new BrandingSettings());
        return Robolectric.buildActivity(MoreInformationActivity.class, i).setup().get();
    }

    /**
     * If several TextViews carry the text, the last one in view order wins; the walk then climbs
     * parents until one has a click listener, since the text itself may not be clickable.
     */
    private static FieldSearchActivity tap(Activity more, String text) throws Exception {
        View credit = null;
        for (TextView v : views(more.getWindow().getDecorView(), TextView.class))
            if (text.contentEquals(v.getText())) credit = v;
        while (credit != null && !credit.hasOnClickListeners()) credit = (View) credit.getParent();
        credit.performClick();
        // Under Robolectric the click only records the Intent; it is replayed into a real
        // FieldSearchActivity below.
        Intent query = shadowOf(more).getNextStartedActivity();
        assertEquals(FieldSearchActivity.class.getName(), query.getComponent().getClassName());
        return Robolectric.buildActivity(FieldSearchActivity.class, query).setup().get();
    }

    /** The list holds just these films, and shows them. */
    private static boolean shows(Activity found, String... titles) {
        for (RecyclerView r : views(found.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() instanceof VodAdapter && r.getAdapter().getItemCount() == titles.length) {
                List<String> texts = new ArrayList<>();
                for (TextView t : views(r, TextView.class)) texts.add(t.getText().toString());
                // False until every title appears among the list's TextViews, so until keeps
                // polling.
                return texts.containsAll(Arrays.asList(titles));
            }
        // No matching list yet also gives false rather than failing.
        return false;
    }
}
