/*
 * Picks which recommendation view to show from the launching intent's extras and places it under
 * the toolbar. The Up button closes the screen.
 */
package app.norvator.tv.norvator.recommendations;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class RecommendationsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.recommendations_title);
        initView(getIntent().getExtras());
    }

    private void initView(Bundle bundle) {
        // A locid extra means program recommendations. Any bundle without it gets the VOD view,
        // which reads its own keys with their defaults.
        if (bundle.containsKey(ProgramsRecommendationsPresenter.EXTRA_LOCID)) {
            ProgramsRecommendationsView recommendationsPortraitView = new ProgramsRecommendationsView(this, bundle);
            getContentLayout().addView(recommendationsPortraitView);
        } else {
            VODRecommendationsView vodRecommendationsView = new VODRecommendationsView(this, bundle);
            getContentLayout().addView(vodRecommendationsView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            // The home/Up item finishes the activity. Every other item goes to ToolbarActivity.
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public String getStatsName() {
        // A fixed name this screen reports through getStatsName.
        return "recommendation_page";
    }
}
