/*
 * Developer information screen that shows the backend base URL and warns when Play Services are
 * unsupported. It also hides two dialogs behind repeated taps. Each tap handler counts taps in its
 * own field and opens its dialog on the fifth tap. It then resets the count. onPause dismisses any
 * open dialog. WebPageActivity shows the bundled licence page.
 */
package app.norvator.tv.norvator.settings;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.PublishedDeveloperInformationBinding;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;
import app.norvator.tv.norvator.webpage.WebPageActivity;

/**
 * Developer information screen.
 */
public class DeveloperInformationActivity extends ToolbarActivity {
    /**
     * Tap counters for the two hidden dialogs; they are kept across onPause.
     */
    private int mClicksCount = 0;
    private int mQosClicksCount = 0;
    private AlertDialog mIdxConfigDialog;
    private AlertDialog mPlayerQosStats;
    private final int CLICKS_MIN = 4;

    private PublishedDeveloperInformationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.published_developer_information, null, false);
        setup(R.string.tab_settings_name, binding.getRoot());
        binding.setHandler(this);
        binding.setVariable(43, ExApplication.getFlavorConstants());
        initView();
    }

    private void initView() {
        // The missing-services notice is shown only when playServicesSupported reports false.
        binding.textPlayServicesMissing.setVisibility(playServicesSupported() ? View.GONE : View.VISIBLE);
        String baseUrl = ExApplication.getDataProvider().webRequest().getBaseUrl();
        boolean showEnv = true;
        // With no base URL, showEnv stays true and the text shows "???".
        if (baseUrl != null) {
            Uri envUri = Uri.parse(baseUrl);
            String host = envUri.getHost();
            // The environment row shows only when the host contains one of three known hosts; a
            // URL without a host hides it.
            showEnv = host != null && (host.contains("st.norvator.tv") || host.contains("st2.norvator.tv") || host.contains("a.norvator.tv"));
        }
        binding.setShowEnv(showEnv);
        binding.textEnvironmentContent.setText(baseUrl != null ? baseUrl : "???");
    }

    /**
     * Display the dialog to change IDX config string.
     */
    public void onClick(View view) {
        // Taps 1–4 raise the count from 0 to 4, so the fifth tap opens the dialog and resets the
        // count to 0.
        if (mClicksCount == CLICKS_MIN) {
            // An already open dialog is dismissed before a new one is built, so only one exists at
            // a time.
            if (mIdxConfigDialog != null) {
                mIdxConfigDialog.dismiss();
                mIdxConfigDialog = null;
            }
            mIdxConfigDialog = new IdxConfigurationDialog().get(this);
            mIdxConfigDialog.show();
            mClicksCount = 0;
        } else {
            ++mClicksCount;
        }
    }

    public void onDeveloperClick(View view) {
        // Same five-tap rule as onClick, with its own counter, for the QoS stats dialog.
        if (mQosClicksCount == CLICKS_MIN) {
            if(mPlayerQosStats != null) {
                mPlayerQosStats.dismiss();
                mPlayerQosStats = null;
            }
            mPlayerQosStats = new PlayerQosStatsDialog().get(this);
            mPlayerQosStats.show();
            mQosClicksCount = 0;
        } else {
            ++mQosClicksCount;
        }
    }

    public void showOpenSourceLicences(View view){
        ExApplication.getDataProvider().analytics().eventAccessWebPage(IAnalyticsHelper.WebPageType.OPEN_SOURCE_LIBS);
        Intent intent = new Intent(this, WebPageActivity.class);
        // Points at a licence page bundled in the app's assets, not a remote URL.
        String url = "file:///android_asset/licenses.html";
        intent.putExtra("webPageUrl", url);
        startActivity(intent);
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
    public String getStatsName() {
        return "developerinformation_page";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are dismissed and dropped when the screen pauses, so none stays attached to a
        // window that is going away.
        if (mIdxConfigDialog != null) {
            mIdxConfigDialog.dismiss();
            mIdxConfigDialog = null;
        }

        if(mPlayerQosStats != null) {
            mPlayerQosStats.dismiss();
            mPlayerQosStats = null;
        }
    }

}
