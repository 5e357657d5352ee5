// Stand-in for Flexbox (com.google.android.flexbox), not served before AndroidX: the main-axis directions (only rows here).
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items go left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
