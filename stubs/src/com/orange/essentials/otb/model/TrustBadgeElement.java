// Stand-in for the Orange trust badge library (com.orange.essentials.otb), not served: one element shown on the trust badge screen.
package com.orange.essentials.otb.model;

import com.orange.essentials.otb.model.type.GroupType;

/**
 * One element of the trust badge, by group.
 */
public class TrustBadgeElement {

    private final GroupType groupType;

    public TrustBadgeElement(GroupType groupType) {
        this.groupType = groupType;
    }

    public GroupType getGroupType() {
        return groupType;
    }
}
