/*
 * Wraps the Cast framework for one FragmentActivity. It tracks the current CastSession, relays
 * cast state changes to registered ChromecastStateListeners, sets up the media route menu button
 * and its introductory overlay, and turns Cast error codes into toasts. onCreate must run before
 * onResume, onPause or disconnect, because it sets mCastContext and the state listener those calls
 * use. onResume and onPause register and unregister the same listener objects. Session changes
 * arrive through ChromecastCustomSessionManagerListener, which calls the package-private
 * setSession, removeSession and invalidateOptionsMenu.
 */
package app.norvator.tv.norvator.playback.chromecast;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.ArrayList;
import java.util.List;

import tv.norvator.norvator_components.Showcase;

public class ChromecastActivityHandler {

    private FragmentActivity activity;

    private MenuItem mediaRouteMenuItem;
    private IntroductoryOverlay mIntroductoryOverlay;
    private CastSession mCastSession;
    private CastContext mCastContext;
    private CastStateListener mCastStateListener;
    /**
     * Notified in the order added; addOnStateChangeListener keeps each listener in the list only
     * once.
     */
    private List<ChromecastStateListener> stateListeners;

    public ChromecastActivityHandler(FragmentActivity activity) {
        this.activity = activity;
        stateListeners = new ArrayList<>();
    }

    public static void inflateCastMiniController(FragmentActivity activity, @IdRes int parentLayoutId) {
        ViewGroup parentLayout = activity.findViewById(parentLayoutId);
        LayoutInflater.from(activity).inflate(R.layout.fragment_cast_mini_controller, parentLayout, true);
        // Runs the pending transactions now, so the fragment declared in the inflated layout is
        // attached before this method returns.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public static boolean isChromecastAvailable(Context context, FlavorConstantsKt flavorConstants) {
        boolean available = false;
        try {
            // The feature flag is checked first, so the Cast context is never touched when the
            // flag is off. If getSharedInstance throws, the catch below makes the method report
            // false.
            if (flavorConstants.getFEATURE_CHROMECAST() && CastContext.getSharedInstance(context) != null) {
                available = true;
            }
        } catch (RuntimeException e) {
            // Cast framework unavailable on this device
        }
        return available;
    }

    public void onCreate() {
        mCastStateListener = newState -> {
            // NO_DEVICES_AVAILABLE is swallowed, so listeners only see the other states.
            // NOT_CONNECTED means devices are present but none is in use, which is when the
            // overlay is offered.
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                for (ChromecastStateListener listener: stateListeners) {
                    listener.onStateChanged(newState);
                }
                if (newState == CastState.NOT_CONNECTED) {
                    showIntroductoryOverlay();
                }
            }

        };
        mCastContext = CastContext.getSharedInstance(activity);
    }

    public void addOnStateChangeListener(ChromecastStateListener listener) {
        if (stateListeners.contains(listener) == false) {
            stateListeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(ChromecastStateListener listener) {
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    public void onResume() {
        // The same listener instances stored in fields are passed here and in onPause, so removal
        // matches the earlier registration.
        mCastContext.addCastStateListener(mCastStateListener);
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        // Picks up a session that already exists, for example one started while this activity was
        // paused.
        if (mCastSession == null) {
            initializeCastSession();
        }
    }

    //Unregister listeners
    public void onPause() {
        mCastContext.removeCastStateListener(mCastStateListener);
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
    }

    public void onCreateOptionsMenu(Menu menu, Boolean useCustomActionProvider) {
        MenuItem castItem = menu.findItem(R.id.media_route_menu_item);
        if (castItem != null) {
            // The custom action provider is installed before CastButtonFactory sets up the button.
            // setEnable casts the action view to ThemeableMediaRouteButton, which this provider
            // supplies.
            if(useCustomActionProvider) {
                MenuItemCompat.setActionProvider(castItem, new ThemeableMediaRouteActionProvider(activity));
            }
            mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), menu, R.id.media_route_menu_item);
            showIntroductoryOverlay();
        }
    }

    public void setEnable(boolean enable) {
        if (mediaRouteMenuItem != null && mediaRouteMenuItem.isVisible()) {
            ThemeableMediaRouteActionProvider.ThemeableMediaRouteButton expandActivitiesButton =
                    (ThemeableMediaRouteActionProvider.ThemeableMediaRouteButton) mediaRouteMenuItem.getActionView();
            if (expandActivitiesButton != null) {
                // Disabled means half alpha, with both clicks and long clicks turned off.
                expandActivitiesButton.setAlpha(enable ? 1.0f : 0.5f);
                expandActivitiesButton.setEnabled(enable);
                expandActivitiesButton.setClickable(enable);
                expandActivitiesButton.setLongClickable(enable);
            }
        }
    }

    private void showIntroductoryOverlay() {
        // Any overlay still shown is removed first, so at most one is shown at a time.
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible() && Showcase.showCustomShowcase(activity, "chromecast")) {
            // Building the overlay is deferred to a later message on the calling thread's looper.
            // new Handler() therefore needs a thread with a looper.
            new Handler().post(() -> {
                mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                        activity, mediaRouteMenuItem)
                        .setTitleText(activity.getString(R.string.tutorial_tv_stick_text))
                        .setOverlayColor(R.color.primary)
                        .setOnOverlayDismissedListener(() -> mIntroductoryOverlay = null)
                        .build();
                mIntroductoryOverlay.show();
            });
        }
    }

    private final SessionManagerListener<CastSession> mSessionManagerListener = new ChromecastCustomSessionManagerListener(this);

    void removeSession(CastSession session) {
        // Only the tracked session is cleared. An end event for some other session leaves the
        // current one in place.
        if (session == mCastSession) {
            mCastSession = null;
        }
    }

    void invalidateOptionsMenu() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    void setSession(CastSession session) {
        mCastSession = session;
    }

    public boolean isConnected() {
        if (mCastSession == null) {
            // When no session is known yet, one is looked up first, so this can report a
            // connection made elsewhere.
            initializeCastSession();
        }
        return ((mCastSession != null) && mCastSession.isConnected());
    }

    public void initializeCastSession() {
        // Goes through the shared instance rather than mCastContext, so this also works before
        // onCreate.
        mCastSession =  CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
    }

    public void disconnect() {
        if (mCastContext.getSessionManager() != null && mCastContext.getSessionManager().getCurrentCastSession() != null) {
            // Passing true also stops the media playing on the receiver, not just the local
            // session.
            mCastContext.getSessionManager().endCurrentSession(true);
        }
    }

    public void onError(int error) {
        String msg;
        switch (error) {
            // NETWORK_ERROR and TIMEOUT share one message. Any code not listed, including unknown
            // ones, gets the generic connection error.
            case CastStatusCodes.NETWORK_ERROR:
            case CastStatusCodes.TIMEOUT:
                msg = activity.getString(R.string.chromecast_network_error);
                break;
            case CastStatusCodes.CANCELED:
                msg = activity.getString(R.string.chromecast_connection_canceled);
                break;
            default:
                msg = activity.getString(R.string.chromecast_connection_error);
                break;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

}
