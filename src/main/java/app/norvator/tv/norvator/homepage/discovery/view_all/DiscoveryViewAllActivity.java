/*
 * Shows one home element's full list in a toolbar screen. onCreate restores the element from Gson
 * JSON in the saved state or the launch intent, builds a DiscoveryViewAllView around it titled
 * with the element's title, and, when the element has a "more" link, shows an indefinite snackbar
 * whose action logs an analytics event and opens that link's URI. onSaveInstanceState writes the
 * element back under the same key, so a recreated activity takes the saved-state branch. onDestroy
 * passes the event on to the view's presenter.
 */
package app.norvator.tv.norvator.homepage.discovery.view_all;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;
import app.norvator.tv.norvator.webpage.OpenStartViewUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DiscoveryViewAllActivity extends ToolbarActivity {

    public static final String EXTRA_CONTENT_ELEMENT = "app.norvator.tv.norvator.homepage.discovery.view_all.DiscoveryViewAllActivity-EXTRA_CONTENT_TYPE";

    private DiscoveryViewAllView mView;
    private HomeElement mElement;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields(savedInstanceState);

        // Without an element there is nothing to list, so the screen is set up with no content
        // view and no snackbar.
        if (mElement != null) {
            mView = new DiscoveryViewAllView(this, mElement);
            setup(mElement.getTitle(), mView);
        } else {
            setup();
        }

        final ViewGroup container = findViewById(R.id.container);
        if (mElement != null && mElement.getMore() != null) {
            UIHelper.prepareFrameForSnack(this, getContentLayout(), true);
            Snackbar.make(container, mElement.getMore().getTitle(), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_action_go, view -> {
                        // getMore() is read again when the action is tapped. The intent carries
                        // only the parsed URI as its data, with no action or component, and is
                        // handed to OpenStartViewUtil instead of being started directly.
                        ExApplication.getDataProvider().analytics().eventMore(mElement.getMore().getUri());
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(mElement.getMore().getUri()));
                        new OpenStartViewUtil(intent, this, ExApplication.getDataProvider()).openView();
                    })
                    .show();
        }
    }

    private void initFields(Bundle savedInstanceState) {
        Bundle extras;
        // Saved state wins over the intent only when it holds the key. A bundle saved with a null
        // element still holds it, because Gson writes null as the string "null", and that string
        // parses back to a null element.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CONTENT_ELEMENT)) {
            extras = savedInstanceState;
        } else {
            extras = getIntent().getExtras();
        }
        if (extras != null && extras.containsKey(EXTRA_CONTENT_ELEMENT)) {
            mElement = new Gson().fromJson(extras.getString(EXTRA_CONTENT_ELEMENT), HomeElement.class);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        new GsonBuilder();
        outState.putString(EXTRA_CONTENT_ELEMENT, new Gson().toJson(mElement));
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (mView != null && mView.getPresenter() != null) {
            mView.getPresenter().onDestroy();
        }
    }

    @Override public String getStatsName() {
        return "viewall_page";
    }
}
