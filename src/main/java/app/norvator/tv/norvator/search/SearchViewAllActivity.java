/*
 * Shows the complete list of search results for one search source and one search expression.
 * `onCreate` gets the source and expression from `initFields`. If a source is found, it installs a
 * `SearchViewAllView` built from them; otherwise it calls the plain `setup()`.
 * `onSaveInstanceState` writes both values back under the extra keys, so a recreated activity
 * reads them from its saved state. `onPostCreate` then titles the action bar with them.
 */
package app.norvator.tv.norvator.search;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class SearchViewAllActivity extends ToolbarActivity{

    public static final String EXTRA_EXPRESSION = "app.norvator.tv.norvator.search.SearchViewAllActivity-EXTRA_EXPRESSION";
    public static final String EXTRA_SOURCE = "app.norvator.tv.norvator.search.SearchViewAllActivity-EXTRA_SOURCE";

    private SearchPresenter.Source mSource;
    private String mExpression;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initFields(arg0);
        if (mSource != null) {
            // The view starts its own presenter and first download in its constructor, so content
            // loading begins here during `onCreate`.
            setup(null, new SearchViewAllView(this, mSource, mExpression));
        } else {
            setup();
        }


    }

    private void initFields(Bundle savedInstanceState) {
        Bundle extras;
        // Saved state is used only if it holds the source key; a state saved without one falls
        // back to the launching intent's extras.
        if (savedInstanceState != null && savedInstanceState.containsKey(SearchViewAllActivity.EXTRA_SOURCE)) {
            extras = savedInstanceState;
        } else {
            extras = getIntent().getExtras();
        }
        // With no extras or no source key, both fields stay null and `onCreate` takes the plain
        // `setup()` branch.
        if (extras != null && extras.containsKey(EXTRA_SOURCE)) {
            // The source travels as a Serializable enum value, so the cast matches what
            // `onSaveInstanceState` and the launching intent put under this key.
            this.mSource = (SearchPresenter.Source)extras.getSerializable(EXTRA_SOURCE);
            this.mExpression = extras.getString(EXTRA_EXPRESSION);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected boolean shouldShowSearch() {
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_SOURCE, mSource);
        // The expression is a String, so storing it with `putSerializable` still lets `initFields`
        // read it back with `getString`.
        outState.putSerializable(EXTRA_EXPRESSION, mExpression);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (getSupportActionBar() != null && mSource != null) {
            // If the source's name string were "Channels" and the expression "news", the title
            // would read "Channels: news".
            getSupportActionBar().setTitle(getString(mSource.name) + ": " + mExpression);
        }
    }


    @Override
    public String getStatsName() {
        return "viewall_page";
    }
}
