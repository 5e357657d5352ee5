// Stand-in for mediarouter-v7's MediaRouteButton (android.support.v7.app), not served: the cast button, a plain View: a click casts to the available stand-in device or stops casting.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;

/**
 * The button that would open the route chooser or, while casting, the controller dialog.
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

    /**
     * The route chooser, cut short: a click casts to the one available device (if a test made one
     * available); while casting, it is the controller dialog's "Stop casting".
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        SessionManager sessions = CastContext.getSharedInstance(getContext()).getSessionManager();
        if (sessions.getCurrentCastSession() != null) sessions.endCurrentSession(true);
        else sessions.startSessionWithAvailableDevice();
        return handled;
    }
}
