/*
 * Deprecated callback reporting a change by group type, with a state-only flag and the activity.
 */
package com.orange.essentials.otb.manager;

import android.support.v7.app.AppCompatActivity;

import com.orange.essentials.otb.model.type.GroupType;

@Deprecated
public interface TrustBadgeElementListener {
    void onBadgeChange(GroupType groupType, boolean changeOnlyState, AppCompatActivity activity);
}
