/*
 * Shows a full-screen list for one My Account section, whose type is read as a serialized value
 * from saved state or from the launching intent. onCreate builds a MyAccountViewAllView for that
 * type, or falls back to a plain toolbar setup, and then shows a "remove" tutorial showcase over
 * the list. onResume reloads data through the view's presenter on every resume except the first
 * one after creation. onPause resets the showcase, and the back key resets it too before anything
 * else handles the press.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import tv.norvator.norvator_components.Showcase;

public class MyAccountViewAllActivity extends ToolbarActivity {

    public static final String EXTRA_CONTENT_TYPE = "app.norvator.tv.norvator.myaccount.view_all.MyAccountViewAllActivity-EXTRA_CONTENT_TYPE";
    private MyAccountPresenter.SectionTypes mContentType;
    private MyAccountViewAllView mView;

    private Showcase showcase;

    /**
     * Set in onCreate and cleared by the first onResume, so the resume that follows creation does
     * not trigger a second load; later resumes, such as coming back from another screen, call
     * downloadData.
     */
    private boolean isAfterCreate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAfterCreate = true;
        initFields(savedInstanceState);

        if (mContentType != null) {
            mView = new MyAccountViewAllView(this, mContentType);
            setup(mContentType.name, mView);
        } else {
            setup();
        }

        // init showcase
        showcase = Showcase.create(this).forContainer(mView, "remove", R.string.remove, R.string.tutorial_remove_text);
        showcase.show();

    }


    /**
     * Saved state is used only when it actually holds the key, and the intent extras are used
     * otherwise; if neither source has the key, mContentType stays null and onCreate takes the
     * setup() branch.
     */
    private void initFields(Bundle savedInstanceState) {
        Bundle args;
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CONTENT_TYPE)) {
            args = savedInstanceState;
        } else {
            args = getIntent().getExtras();
        }

        if (args != null && args.containsKey(EXTRA_CONTENT_TYPE)) {
            mContentType = (MyAccountPresenter.SectionTypes) args.getSerializable(EXTRA_CONTENT_TYPE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same key as the intent extra, so initFields reads it back on
        // recreation without needing a separate key.
        outState.putSerializable(EXTRA_CONTENT_TYPE, mContentType);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        showcase.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAfterCreate) {
            isAfterCreate = false;
            return;
        }
        // mView is null when no section type was found, so there is no presenter to reload in that
        // case.
        if (mView != null) mView.getPresenter().downloadData();
    }

    @Override
    public String getStatsName() {
        return "viewall_page";
    }

    @Override
    public void onBackPressed() {
        // Consumed if showcase.reset() returns true; otherwise the view, if any, decides, and the
        // activity goes back only when it returns true or there is no view.
        if (!showcase.reset() && (mView == null || mView.onBackPressed()))
            super.onBackPressed();
    }
}
