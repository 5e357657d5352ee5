/*
 * Settings screen, a drawer activity whose layout-bound click handlers open related screens, each
 * usually after logging an analytics access event. initViews decides which rows are visible from
 * flavour flags, login state and pick-mix offers. The statistics switch is wired to
 * onCheckedChanged, which stores one choice in preferences, analytics and crash reporting. When
 * the set-top-box feature is on, an async box count can later reveal the box selection row through
 * an observable flag. Parental control, QR pairing and pick mix open only when the permission
 * manager allows it.
 */
package app.norvator.tv.norvator.settings;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.AboutActivityBinding;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.introduction.IntroductionActivity;
import app.norvator.tv.norvator.logged_devices.LoggedDevicesActivity;
import app.norvator.tv.norvator.login.qr.QRScanningActivity;
import app.norvator.tv.norvator.mobile_data_usage.MobileDataUsageActivity;
import app.norvator.tv.norvator.parentalcontrol.ParentalControlActivity;
import app.norvator.tv.norvator.pick_mix.PickMixActivity;
import app.norvator.tv.norvator.stb.StbCountContract;
import app.norvator.tv.norvator.stb.selection.StbSelectionActivity;
import app.norvator.tv.norvator.webpage.WebPageActivity;

import com.google.firebase.crash.FirebaseCrash;

import tv.norvator.norvator_components.Showcase;

/**
 * Settings activity.
 */
public class SettingsActivity extends AbstractDrawerActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * Observed by the layout; starts false and becomes true only from the box-count callback,
     * which may arrive after the screen is shown.
     */
    private ObservableBoolean canShowSelectStb = new ObservableBoolean(false);

    private DPi dataProvider;
    /**
     * Initialized when the object is built, before onCreate, from the same provider that
     * dataProvider is later set to.
     */
    private IAnalyticsHelper analytics = ExApplication.getDataProvider().analytics();
    private AboutActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataProvider = ExApplication.getDataProvider();
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.about_activity, null, false);
        setup(R.string.tab_settings_name, binding.getRoot());
        binding.setVariable(43, dataProvider.flavorConstants());
        binding.setHandler(this);
        initViews();

        // The box count is only asked for when the set-top-box feature is on; otherwise the select
        // row stays hidden.
        if (dataProvider.flavorConstants().getFEATURE_STB()) {
            checkForChoosingStb();
        }
    }

    private void initViews() {
        // The stats row appears only when stats are on and the trust badge is off; with the badge
        // on, the badge screen manages analytics instead.
        if (dataProvider.flavorConstants().getFEATURE_STATS() && !dataProvider.flavorConstants().getORANGE_TRUST_BADGE()) {
            binding.sendStatistics.setVisibility(View.VISIBLE);
            binding.sendStatisticsSwitch.setChecked(analytics.isEnabled());
            // The listener is attached after setChecked, so loading the current state does not
            // write it back.
            binding.sendStatisticsSwitch.setOnCheckedChangeListener(this);
            // Tapping the whole row flips the switch, which then goes through onCheckedChanged.
            binding.sendStatistics.setOnClickListener(this::onClickSendStatics);
        } else {
            binding.sendStatistics.setVisibility(View.GONE);
        }
        // The version text is a fixed literal passed into the formatted resource.
        binding.textVersion.setText(getString(R.string.settings_version, "4.7.1-60cb325-201808201046"));
        binding.trustBadgePage.setVisibility(dataProvider.flavorConstants().getORANGE_TRUST_BADGE() ? View.VISIBLE : View.GONE);
        // The connected-devices row is shown only to logged-in users.
        binding.connectedDevice.setVisibility(dataProvider.permissionManager().isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.setCanShowSelectStb(canShowSelectStb);
        initPickMix();
    }

    private void initPickMix() {
        // The row is only ever made visible here; an empty list leaves it as the layout declares
        // it.
        dataProvider.pickMix().getPickMixOffers().subscribe(pickMixOffers -> {
            if (!pickMixOffers.isEmpty()) {
                binding.pickMix.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Open the web page with privacy policy. */
    public void onViewPrivacyClick(View v) {
        analytics.eventAccessWebPage(IAnalyticsHelper.WebPageType.POLICY);
        Intent intent = new Intent(this, WebPageActivity.class);
        String privacyUrl = dataProvider.flavorConstants().getPRIVACY_POLICY_URL();
        intent.putExtra("webPageUrl", privacyUrl);
        // The title is passed as a string resource id, not as text.
        intent.putExtra("pageTitle", R.string.privacy_policy);
        startActivity(intent);
    }

    /** Open the web page with terms and conditions. */
    public void onViewTermsAndConditions(View v) {
        analytics.eventAccessWebPage(IAnalyticsHelper.WebPageType.TERMS);
        Intent intent = new Intent(this, WebPageActivity.class);
        String termsUrl = dataProvider.flavorConstants().getTERMS_AND_CONDITIONS_URL();
        intent.putExtra("pageTitle", R.string.terms_and_conditions);
        intent.putExtra("webPageUrl", termsUrl);
        startActivity(intent);
    }

    /**
     * Opens DeveloperInformation activity.
     */
    public void onDeveloperInformationClick(View v) {
        analytics.eventAccess("developerinformation_page");
        startAboutActivity(DeveloperInformationActivity.class);
    }

    /**
     * Opens Introduction activity.
     */
    public void onIntroductionPageClick(View v) {
        analytics.eventAccess("introduction_page");
        startAboutActivity(IntroductionActivity.class);
    }

    /**
     * Opens Trust badge activity.
     */
    public void onTrustBadgeClick(View v) {
        analytics.eventAccess("orange_trust_badge_page");
        Intent intent = new Intent(this, CustomOtbActivity.class);
        startActivity(intent);
    }

    /**
     * Opens Parental Control activity.
     */
    public void onParentalControlClick(View v) {
        // Without permission the tap does nothing: no event and no screen.
        if (dataProvider.permissionManager().isAllowed()) {
            analytics.eventAccess("parentalcontrol_page");
            startAboutActivity(ParentalControlActivity.class);
        }
    }

    /**
     * Generic method to start activity from class, without starting
     * a new instance when it is already on top.
     */
    private void startAboutActivity(Class aClass) {
        // Single-top avoids a second copy when the target is already on top of the stack.
        Intent intent = new Intent(this, aClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reset bubbles memory to show all bubbles.
     */
    public void onShowTipsClick(View v) {
        analytics.eventShowTips();
        // Resets the stored showcase state so every tip bubble shows again.
        Showcase.resetBubblesMemory(this);
        Toast.makeText(this, getString(R.string.reset_tips_message), Toast.LENGTH_LONG).show();
    }

    /**
     * Launch connected devices page
     */
    public void onConnectedDevicePageClick(View v) {
        analytics.eventAccess("connecteddevices_page");
        Intent i = new Intent(this, LoggedDevicesActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Launch choose stb activity
     */
    public void onChooseStbClick(View v) {
        analytics.eventAccess("selectstb_page");
        Intent i = new Intent(this, StbSelectionActivity.class);
        i.putExtra("enableCancel", true);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    private void checkForChoosingStb(){
        // Only the many-boxes result shows the selection row; zero or one box leave it hidden.
        ExApplication.getComponent().getStbServerController().getStbBoxesCount(new StbCountContract.View() {
            @Override
            public void onNoBoxAvailable() {
            }

            @Override
            public void onOneBox() {
            }

            @Override
            public void onManyBoxes() {
                canShowSelectStb.set(true);
            }
        });
    }


    public void onPairTvWithQR(View v) {
        // Like parental control, QR pairing opens only when allowed and logs no event.
        if (dataProvider.permissionManager().isAllowed()) {
            Intent i = new Intent(this, QRScanningActivity.class);
            startActivity(i);
        }
    }

    public void onPickMix(View v) {
        // Pick mix opens only when allowed and logs no event.
        if (dataProvider.permissionManager().isAllowed()) {
            Intent i = new Intent(this, PickMixActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // Only the statistics switch is handled; other buttons are ignored.
        switch (buttonView.getId()) {
            case R.id.send_statistics_switch:
                boolean enabled = isChecked;
                // One value drives the saved preference, analytics and crash collection, keeping
                // the three in agreement.
                dataProvider.sharedPrefs().setSendUsageData(enabled);
                analytics.setEnabled(enabled);
                FirebaseCrash.setCrashCollectionEnabled(enabled);
                break;
        }
    }

    public void onClickSendStatics(View view) {
        // Flips the switch rather than writing state directly, so persistence stays in
        // onCheckedChanged.
        boolean isChecked = binding.sendStatisticsSwitch.isChecked();
        binding.sendStatisticsSwitch.setChecked(!isChecked);
    }

    @Override
    public String getStatsName() {
        return "about_page";
    }

    public void onViewCellularDataUsageClick(View view) {
        // Opens mobile data usage without an analytics event or permission check.
        Intent i = new Intent(this, MobileDataUsageActivity.class);
        startActivity(i);
    }
}
