// Stand-in for Flexbox (com.google.android.flexbox), not served before AndroidX: whether items wrap onto more lines.
package com.google.android.flexbox;

public final class FlexWrap {

    /** All items on one line. */
    public static final int NOWRAP = 0;
    /** An item that doesn't fit on the line starts a new one below. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
