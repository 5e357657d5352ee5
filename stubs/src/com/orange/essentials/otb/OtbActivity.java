// Stand-in for the Orange trust badge library (com.orange.essentials.otb), not served: the trust badge screen, which shows the manager's improvement-program element as a switch.
package com.orange.essentials.otb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.orange.essentials.otb.manager.BadgeListener;
import com.orange.essentials.otb.manager.TrustBadgeManager;
import com.orange.essentials.otb.model.TrustBadgeElement;
import com.orange.essentials.otb.model.type.GroupType;

/**
 * The trust badge screen: the manager's improvement-program element, as a switch showing
 * {@link TrustBadgeManager#isUsingImprovementProgram()}; flipping it tells the badge listeners,
 * this screen among them from its creation to its destruction, which keeps the manager's
 * improvement-program state in step.
 */
public class OtbActivity extends AppCompatActivity implements BadgeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrustBadgeManager.INSTANCE.addBadgeListener(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        for (TrustBadgeElement element : TrustBadgeManager.INSTANCE.getTrustBadgeElements()) {
            if (element.getGroupType() == GroupType.IMPROVEMENT_PROGRAM) {
                SwitchCompat row = new SwitchCompat(this);
                row.setText("Improvement program: send usage statistics");
                row.setTextSize(16);
                row.setMinHeight(padding * 3);
                row.setChecked(TrustBadgeManager.INSTANCE.isUsingImprovementProgram());
                row.setOnCheckedChangeListener((button, checked) -> TrustBadgeManager.INSTANCE.badgeChanged(element, checked, this));
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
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
