/*
 * Screen that shows the videos matching one VodQuery inside the toolbar layout. It takes the query
 * from saved state or the launching intent. onCreate restores the query and adds a FieldSearchView
 * only when a query is found. onPostCreate then titles the action bar with the query text,
 * translating it when the field is a genre. The query is written back into saved state so a
 * recreated screen rebuilds the same search.
 */
package app.norvator.tv.norvator.field_search;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.common.UGenres;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class FieldSearchActivity extends ToolbarActivity {

    public static final String EXTRA_QUERY = "FieldSearchActivity.extra_query";

    //Data
    private VodQuery mQuery = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();

        initFields(savedInstanceState);


        // With no query the content area stays empty.
        if(mQuery != null) {
            FieldSearchView v = new FieldSearchView(this, mQuery);
            getContentLayout().addView(v);
        }
    }


    private void initFields(Bundle savedInstanceState) {
        // Saved state is used only when it actually holds the key; otherwise the intent extras are
        // read, so a non-null saved bundle without the key still falls back to the intent.
        Bundle bun =  savedInstanceState != null && savedInstanceState.containsKey(EXTRA_QUERY) ? savedInstanceState : getIntent().getExtras();

        if(bun != null && bun.containsKey(EXTRA_QUERY))
            mQuery = (VodQuery) bun.getSerializable(EXTRA_QUERY);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stored even when null; a recreation then finds the key, reads null and shows no list.
        outState.putSerializable(EXTRA_QUERY, mQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            if(mQuery != null) {

                // Genre queries are passed through UGenres.translateGenre for display; every other
                // field shows the raw query text.
                String s = (mQuery.getField() == VodQuery.Field.GENRE ? UGenres.translateGenre(this, mQuery.getQuery()) : mQuery.getQuery());

                getSupportActionBar().setTitle(s);
            }
        }
    }


    @Override
    public String getStatsName() {
        return "field_search_page";
    }
}
