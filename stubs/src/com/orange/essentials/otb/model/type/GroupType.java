// Stand-in for the Orange trust badge library (com.orange.essentials.otb), not served: the badge groups (only the one the app reacts to).
package com.orange.essentials.otb.model.type;

public enum GroupType {
    /** The user's consent to sending usage data. */
    IMPROVEMENT_PROGRAM
}
