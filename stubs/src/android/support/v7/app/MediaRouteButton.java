// Stand-in for mediarouter-v7's MediaRouteButton (android.support.v7.app), not served: the cast button, a plain View with no routes to choose.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The button that would open the route chooser. With no routes it is a plain view.
 */
public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A button's size, as the route button has: 48dp square, within what the parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /** The route chooser, cut short: a click casts to the one available device (if a test made one available). */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        com.google.android.gms.cast.framework.CastContext.getSharedInstance(getContext()).getSessionManager().startSessionWithAvailableDevice();
        return handled;
    }
}
