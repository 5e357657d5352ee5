/*
 * Shows catch-up programs for one genre. On create it reads the genre from the intent and loads
 * the owner list. It then keeps only the catch-up owners and adds a single CatchupsView, which
 * receives the genre and the joined owner ids through a Bundle. The toolbar home button closes the
 * activity.
 */
package app.norvator.tv.norvator.catchups;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.UGenres;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import java.util.List;

public class CatchupsGenreActivity extends ToolbarActivity {

    protected DPi dp;

    private List<Owner> mOwners;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        dp = ExApplication.getDataProvider();
        setup(R.string.tab_catchups_name);

        // Stays empty when the intent has no "genre-name" extra, and the title is then left as
        // setup set it.
        String genreName = "";
        final Bundle extra = getIntent().getExtras();
        if (extra.containsKey("genre-name")) {
            genreName = extra.getString("genre-name");
            setTitle(UGenres.translateGenre(this, genreName));
        }
        // An effectively final copy is needed because the lambda below captures it.
        final String finalGenreName = genreName;

        dp.vod().getOwners().compose(this::bindToActivity).subscribe(owners -> {
            // A null owner list adds no view, so the page stays empty.
            if (owners != null) {
                mOwners = UOwner.getOnlyCatchupOwners(owners);
                final Bundle b = new Bundle();
                b.putString("extra-type", finalGenreName);
                // All catch-up owner ids go into one string, so the single view covers every
                // catch-up owner.
                b.putString("owner", UOwner.getIds(mOwners));
                getContentLayout().addView(new CatchupsView(this, b));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    public String getStatsName() {
        return "catchup_genre_page";
    }

}
