/*
 * Trust-badge settings screen that keeps the badge's improvement-program choice in step with the
 * app's analytics switch when the stats feature is enabled. onCreate reads the feature flag and
 * prepares the shared badge manager before the base activity is created. onBadgeChange writes the
 * user's choice back to analytics, and onDestroy removes the manager's badge listener.
 */
package app.norvator.tv.norvator.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;

import com.orange.essentials.otb.OtbActivity;
import com.orange.essentials.otb.manager.TrustBadgeManager;
import com.orange.essentials.otb.model.TrustBadgeElement;
import com.orange.essentials.otb.model.type.GroupType;

public class CustomOtbActivity extends OtbActivity implements StatsActivity {

    private boolean featureStats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        featureStats = ExApplication.getFlavorConstants().getFEATURE_STATS();
        // Runs before super.onCreate, so the shared manager is initialized and its
        // improvement-program state is set by the time the base activity is created.
        initializeOrangeTrustBadgeManager();
        super.onCreate(savedInstanceState);
    }

    private void initializeOrangeTrustBadgeManager() {
        // The manager is a singleton, so it is initialized only on the first visit.
        if(!TrustBadgeManager.INSTANCE.isInitialized()) {
            TrustBadgeManager.INSTANCE.initialize(getApplicationContext());
        }
        if(featureStats) {
            TrustBadgeManager.INSTANCE.setUsingImprovementProgram(ExApplication.getDataProvider().analytics().isEnabled());
        }
    }

    @Override
    public void onBadgeChange(TrustBadgeElement trustBadgeElement, boolean value, AppCompatActivity callingActivity) {
        super.onBadgeChange(trustBadgeElement, value, callingActivity);
        // Only changes to the improvement-program group reach analytics, and only when stats are
        // enabled; a null element is ignored.
        if(trustBadgeElement != null && GroupType.IMPROVEMENT_PROGRAM.equals(trustBadgeElement.getGroupType()) && featureStats) {
            ExApplication.getDataProvider().analytics().setEnabled(value);
        }
    }

    @Override
    public String getStatsName() {
        return "orange_trust_badge_page";
    }

    @Override
    protected void onDestroy() {
        // Clears the listener before the base teardown so the singleton manager keeps no callback
        // into this finished activity.
        TrustBadgeManager.INSTANCE.clearBadgeListener();
        super.onDestroy();
    }
}
