/*
 * Shows a web page or a subscription element inside the app's toolbar layout, both chosen through
 * intent extras. Both the toolbar's home button and the back key log a back event through
 * analytics and close the screen.
 */
package app.norvator.tv.norvator.webpage;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.SubscriptionElement;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class WebPageActivity extends ToolbarActivity {

    public static final String TITLE = "pageTitle";
    public static final String WEB_PAGE_URL = "webPageUrl";
    public static final String SHOULD_HANDLE_BY_OPEN_X = "ShouldHandleByOpenX";
    public static final String SUBSCRIPTION = "subscriptionElement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present, because they are read without a null check; the OpenX flag
        // counts only by being present, and its value is ignored.
        WebPageView view = new WebPageView(this, getIntent().getExtras().containsKey(SHOULD_HANDLE_BY_OPEN_X));
        // TITLE holds a string resource id, not text; without it the toolbar shows the back label.
        setup(getIntent().getExtras().containsKey(TITLE) ? getIntent().getExtras().getInt(TITLE) : R.string.back, view);
        String bannerUrl = getIntent().getExtras().getString(WEB_PAGE_URL);
        SubscriptionElement subscriptionElement = (SubscriptionElement) getIntent().getExtras().getSerializable(SUBSCRIPTION);
        // A subscription element takes priority over the URL, which is ignored when both are
        // given.
        if (subscriptionElement != null) {
            view.setSubscriptionToLoad(subscriptionElement);
        } else {
            view.setUrlToLoad(bannerUrl);
        }
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.one_frame_layout_static;
    }

    @Override
    public String getStatsName() {
        return "web_page";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ExApplication.getDataProvider().analytics().eventBack();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        ExApplication.getDataProvider().analytics().eventBack();
        finish();
    }

}
