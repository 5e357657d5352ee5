/*
 * Settings screen for mobile data use, with a Wi-Fi-only switch and a list of quality
 * restrictions. Switch toggles go to the presenter through the listener, and the presenter reports
 * back through switchWifiOnly and updateRestrictionQuality, which update the binding and the
 * adapter. While Wi-Fi-only is on, the quality list is disabled and dimmed.
 */
package app.norvator.tv.norvator.mobile_data_usage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.widget.CompoundButton;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.MobileDataUsageActivityBinding;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.mobile_data_usage.model.URestrictions;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class MobileDataUsageActivity extends ToolbarActivity implements StatsActivity, MobileDataUsageContract.View {

    private DPi dp;
    private MobileDataUsageContract.Presenter presenter;
    private IAnalyticsHelper engagement;
    private MobileDataUsageActivityBinding binding;
    private RestrictionsListAdapter adapter;

    /**
     * The lambda reads presenter when the switch fires, not when the field is initialized;
     * onCreate assigns presenter before initView attaches this listener.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, checked) -> presenter.switchWifiOnly(checked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.mobile_data_usage_activity, null, false);
        setup(R.string.tab_mobile_data_usage_name, binding.getRoot());

        dp = ExApplication.getDataProvider();
        engagement = dp.analytics();

        presenter = new MobileDataUsagePresenter(this, dp, engagement);

        // initView runs last because it needs dp, presenter and binding all set.
        initView();
    }

    private void initView() {
        binding.setCheckListener(onCheckedChangeListener);
        binding.qualityChooserRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before disableQualityOption below, which calls
        // adapter.setDisabled.
        adapter = new RestrictionsListAdapter(presenter, URestrictions.getAllRestrictions(dp));
        binding.qualityChooserRv.setAdapter(adapter);
        binding.setOnlyWifi(presenter.isWifiOnly());
        disableQualityOption(presenter.isWifiOnly());
    }

    private void disableQualityOption(boolean disabled) {
        adapter.setDisabled(disabled);
        // A disabled chooser is drawn at half opacity, for example 0.5 while Wi-Fi-only is
        // checked, and at full opacity otherwise.
        binding.qualityChooserView.setAlpha(disabled ? 0.5f : 1f);
    }

    @Override
    public String getStatsName() {
        return "mobile_data_usage_page";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        //nothing to do
    }

    @Override
    public void updateRestrictionQuality() {
        adapter.setPickedRestriction(presenter.getRestrictionQuality());
    }

    @Override
    public void switchWifiOnly(boolean checked) {
        binding.setOnlyWifi(checked);
        //Disable video quality adapter
        disableQualityOption(checked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen; other items fall back to the superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
