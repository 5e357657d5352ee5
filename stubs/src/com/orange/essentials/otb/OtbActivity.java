// Stand-in for the Orange trust badge library (com.orange.essentials.otb), not served: the trust badge screen, which here shows nothing.
package com.orange.essentials.otb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orange.essentials.otb.manager.BadgeListener;
import com.orange.essentials.otb.manager.TrustBadgeManager;
import com.orange.essentials.otb.model.TrustBadgeElement;
import com.orange.essentials.otb.model.type.GroupType;

/**
 * The trust badge screen. It shows nothing, but listens to badge changes from its creation to its
 * destruction, and keeps the manager's improvement-program state in step with them.
 */
public class OtbActivity extends AppCompatActivity implements BadgeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrustBadgeManager.INSTANCE.addBadgeListener(this);
    }

    @Override
    public void onBadgeChange(TrustBadgeElement badgeElement, boolean value, AppCompatActivity activity) {
        if (badgeElement != null && badgeElement.getGroupType() == GroupType.IMPROVEMENT_PROGRAM) {
            TrustBadgeManager.INSTANCE.setUsingImprovementProgram(value);
        }
    }

    @Override
    protected void onDestroy() {
        TrustBadgeManager.INSTANCE.removeBadgeListener(this);
        super.onDestroy();
    }
}
