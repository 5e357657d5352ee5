/*
 * Callback for a changed trust badge element; the flag marks state-only changes.
 */
package com.orange.essentials.otb.manager;

import android.support.v7.app.AppCompatActivity;

import com.orange.essentials.otb.model.TrustBadgeElement;

public interface BadgeListener {
    void onBadgeChange(TrustBadgeElement badgeElement, boolean changeOnlyState, AppCompatActivity activity);
}
