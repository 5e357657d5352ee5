/*
 * Attaches TV-stick casting behaviour to a host activity. It subscribes to the activity's
 * lifecycle states, drives the cast menu item, starts discovery through TvStickHandler and reacts
 * to state broadcasts from DongleVideoService. The connected dongle is read back from the
 * service's last state intent at creation and on each resume. The discovered dongle list is a
 * static map shared by all instances and can be forwarded to the next activity in an intent extra.
 * Visibility and icon changes have no effect until onTvStickViewCreated supplies the menu item.
 */
package app.norvator.tv.norvator.tvstick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.players.AudioController;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tv.norvator.bettercast.BettercastIPDongle;
import tv.norvator.norvator_components.Showcase;

public class TvStickActivityParasite {

    /**
     * Shared by every instance. Discovery callbacks fill it, and a not-found result or
     * forgetDongle clears it; null means no discovery result is held.
     */
    private static HashMap<BettercastIPDongle, Boolean> mDongleList;

    private static final String EXTRA_DONGLE = "app.norvator.tv.norvator.mirrors.tvstick.extra.Dongle";

    private MirrorViewHandler mTvStickView;
    private boolean mIsInPlayer;
    public BettercastIPDongle mDongle;
    private AudioController audioController;
    private final MyTvStickCallback mTvStickCallback;
    private MenuItem mTvStickMenuItem;
    private MultiStickDialogFragment.DongleActivity mDongleConnector;
    private boolean showcaseViewShown = false;
    private Showcase showcase;
    /**
     * Set whenever the activity had an intent, even one without the extra. This lets
     * startDetectTvStick run discovery again although a list exists.
     */
    private boolean mDongleListFromBundle;
    private final LifecycleObservableActivity activity;

    /**
     * The connector is later passed to the multi-stick dialog so a picked stick goes through it.
     */
    protected TvStickActivityParasite(LifecycleObservableActivity activity, MultiStickDialogFragment.DongleActivity dongleConnector, boolean inInPlayer) {
        this(activity, inInPlayer);
        mDongleConnector = dongleConnector;
    }

    /**
     * Reads the activity's intent and subscribes to its lifecycle at once, so the activity must
     * already have its intent when this is constructed.
     */
    public TvStickActivityParasite(LifecycleObservableActivity activity, boolean isInPlayer) {
        mIsInPlayer = isInPlayer;
        this.activity = activity;
        mTvStickCallback = new MyTvStickCallback(this);
        onCreate(activity.getIntent());
        initLifecycleCallbacks();
    }

    // states: 1 start, 2 resume, 3 pause, 4 stop, 5 destroy
    private void initLifecycleCallbacks() {
        activity.registerOnState(1)
                .subscribe(o -> onActivityStarted((AppCompatActivity) o));
        activity.registerOnState(2)
                .subscribe(this::onActivityResumed);
        activity.registerOnState(3)
                .subscribe(this::onActivityPaused);
        activity.registerOnState(4)
                .subscribe(o -> onActivityStopped());
        activity.registerOnState(5)
                .subscribe(o -> onActivityDestroyed());
    }

    /**
     * Consumes the back press only when a showcase exists and its reset returns true.
     */
    public boolean onBackKeyPressed() {
        return showcase != null && showcase.reset();
    }

    /**
     * Forwards the discovered list so the next activity can show the cast item before its own
     * discovery finishes. Nothing is added while the list is null.
     */
    public void saveDongleToActivity(Intent i) {
        if (i != null && mDongleList != null) {
            Bundle b = new Bundle();
            b.putSerializable(EXTRA_DONGLE, mDongleList);
            i.putExtras(b);
        }
    }

    public void onTvStickViewCreated(MenuItem tvStickMenuItem) {
        mTvStickMenuItem = tvStickMenuItem;
        mTvStickView = getMirrorViewHandler();

        // The item stays hidden until something is connected or discovered; a connected dongle
        // selects icon state 2.
        if(mDongle == null && (mDongleList == null || mDongleList.isEmpty())) {
            mTvStickView.setVisible(false);
            changeTvStickIcon(0);
        } else {
            setTvStickVisible();
            changeTvStickIcon(mDongle != null ? 2 : 0);
        }
        mTvStickView.setOnClickAction(v -> activateTvStick());
    }

    /**
     * A connected dongle only needs the item shown. Otherwise discovery runs when no list is held
     * or the activity came with an intent; TvStickHandler ignores calls while a scan is running.
     */
    private void startDetectTvStick() {
        if (mDongle != null) {
            setTvStickVisible();
        } else if (mDongleList == null || mDongleListFromBundle) {
            TvStickHandler.findTvStick(activity);
        }
    }

    /**
     * The dongle is stored before the service confirms. The icon changes only when the state
     * broadcast arrives.
     */
    public void connectToDongle(BettercastIPDongle dongle) {
        mDongle = dongle;
        DongleVideoService.startActionStartPlayer(activity, dongle);
        ExApplication.getDataProvider().analytics().eventCastConnect();
    }

    /**
     * 0 selects the idle icon, 1 the connecting icon plus its animation, and 2 the connected icon;
     * any other value changes nothing.
     */
    private void changeTvStickIcon(final int state) {
        if (mTvStickView != null) {
            switch (state) {
                case 0:
                    mTvStickView.setIcon(R.drawable.casting);
                    break;
                case 1:
                    mTvStickView.setIcon(R.drawable.mr_ic_media_route_connecting_mono_dark);
                    mTvStickView.animate();
                    break;
                case 2:
                    mTvStickView.setIcon(R.drawable.casting_on);
                    break;
            }
        }
    }

    private void showMultiStickAlertDialog(HashMap<BettercastIPDongle, Boolean> dongleList) {
        ExApplication.getDataProvider().analytics().eventCastMenu();
        DialogsFactory.showMultiStickDialog(activity, dongleList, mDongleConnector);
    }

    private void showDisconnect() {
        MediaIdentifier mediaId = null;
        final int state = DongleVideoService.getLastIntState();
        // A media id is passed only for last states 3, 4 or 5. Otherwise the dialog falls back to
        // its plain message.
        if(state == 3 || state == 4 || state == 5) {
            mediaId = DongleVideoService.getCurrentMediaId();
        }

        DialogsFactory.showDisconnectTvStickDialog(activity, mDongle != null ? mDongle.getFriendlyName() : activity.getString(R.string.tvstick_prompt),
        mediaId);
    }

    /**
     * Does nothing when neither a connected dongle nor a discovered list exists.
     */
    public void activateTvStick() {
        if (mDongle != null) {
            showDisconnect();
        } else if (mDongleList != null) {
            showMultiStickAlertDialog(mDongleList);
        }
    }

    /**
     * Acts only while connected. It clears both the dongle and the shared list, hides the item and
     * restarts discovery, which runs because the list is now null.
     */
    public void forgetDongle() {
        if (mDongle != null) {
            changeTvStickIcon(0);
            mDongle = null;
            mDongleList = null;
            if (mTvStickView != null) {
                mTvStickView.setVisible(false);
            }
            startDetectTvStick();
        }
    }

    /**
     * Returns null when the service has no last state intent or the intent carries no dongle.
     */
    public static BettercastIPDongle getDongleFromVideoService() {
        Intent i = DongleVideoService.getLastState();
        return i != null ? (BettercastIPDongle)i.getParcelableExtra("nl.wellaria.android.cavmctl.extra.Dongle") : null;
    }

    /**
     * Registered on resume and unregistered on pause, so only a resumed activity reacts to state
     * changes. The audio controller is created at most once per connection and released on
     * disconnect.
     */
    private final BroadcastReceiver mDongleReceiver = new BroadcastReceiver()	{
        @Override
        public void onReceive(Context context, Intent intent) {
            final int state = intent.getIntExtra("nl.wellaria.android.cavmctl.extra.State", 0);
            switch(state) {
                case 1: // connecting
                    changeTvStickIcon(1);
                    break;
                case 2: // connected
                    mDongle = getDongleFromVideoService();
                    if(audioController == null)
                        audioController = new AudioController(activity);
                    changeTvStickIcon(2);
                    break;
                case 0: // disconnected
                    forgetDongle();
                    if(audioController != null) {
                        audioController.unregister();
                        audioController = null;
                    }
                    break;
            }
        }
    };

    /**
     * The list is restored only when the extra is present, but the bundle flag is set for any
     * non-null intent.
     */
    private void onCreate(Intent i) {
        mDongle = getDongleFromVideoService();

        if(i != null) {
            Bundle b = i.getExtras();
            if(b != null) {
                if(b.getSerializable(EXTRA_DONGLE) != null)
                    mDongleList = (HashMap<BettercastIPDongle, Boolean>)b.getSerializable(EXTRA_DONGLE);
            }
            mDongleListFromBundle = true;
        }
    }

    /**
     * Registers the discovery callback for the visible period, and onActivityStopped removes it.
     * addCallback ignores duplicates.
     */
    private void onActivityStarted(AppCompatActivity activity) {
        if(mDongle != null && audioController == null)
            audioController = new AudioController(activity);

        TvStickHandler.addCallback(mTvStickCallback);
    }

    private void onActivityResumed(Activity activity) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(mDongleReceiver, new IntentFilter("nl.wellaria.android.cavmctl.broadcast.STATE_CHANGED"));

        // Re-read here because broadcasts sent while paused were not received.
        mDongle = getDongleFromVideoService();
        if(mDongle != null) {
            Log.i("AbstractHomeActivity", "reloaded dongle from DongleVideoService: " + mDongle);
            changeTvStickIcon(2);
        } else changeTvStickIcon(0);

        startDetectTvStick();
    }

    private void onActivityPaused(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mDongleReceiver);
        if(showcase != null)
            showcase.reset();
    }

    /**
     * Releases the audio controller and stops receiving discovery results. onActivityStarted
     * recreates the controller if a dongle is still connected.
     */
    private void onActivityStopped() {
        if(showcase != null)
            showcase.reset();
        if(audioController != null) {
            audioController.unregister();
            audioController = null;
        }
        TvStickHandler.removeCallback(mTvStickCallback);
    }

    private void onActivityDestroyed() {
        // Drops the view reference so callbacks arriving later skip view updates.
        mTvStickView = null;
    }

    /**
     * Shows the item, then shows the tutorial the first time the item is visible for this instance
     * outside the player. The tutorial is skipped when another showcase is already open.
     */
    private void setTvStickVisible() {
        if(mTvStickView != null) {
            if(activity != null && !mTvStickView.isVisible()) {
                mTvStickView.setVisible(true);
            }

            if(mTvStickView.isVisible() && !showcaseViewShown && !Showcase.isShowcaseOpened()) {
                if(!mIsInPlayer) {
                    showcaseViewShown = true;
                    showcase = Showcase.create(activity).forViewId(R.id.action_tv_stick, "tvStick", R.string.tutorial_tv_stick_title, R.string.tutorial_tv_stick_text);
                    showcase.show();
                }
            }
        }
    }

    /**
     * Each method does nothing while the menu item is null, so calls made before
     * onTvStickViewCreated have no effect.
     */
    private MirrorViewHandler getMirrorViewHandler(){
        return new MirrorViewHandler() {
            @Override
            public void setVisible(boolean visible) {
                if(mTvStickMenuItem != null) {
                    mTvStickMenuItem.setVisible(visible);
                }
            }

            @Override
            public void setIcon(int icon_tv_stick) {
                if(mTvStickMenuItem != null)
                    mTvStickMenuItem.setIcon(icon_tv_stick);
            }

            @Override
            public void setOnClickAction(View.OnClickListener listener) {
                if(mTvStickMenuItem != null)
                    mTvStickMenuItem.setOnMenuItemClickListener(
                            item -> {
                                // The click is forwarded with the item's action view, which may be
                                // null, and is always consumed.
                                listener.onClick(item.getActionView());
                                return true;
                            });
            }

            @Override
            public void animate() {
                if(mTvStickMenuItem != null)
                    ((Animatable) mTvStickMenuItem.getIcon()).start();
            }

            @Override
            public boolean isInPlayer() {
                return mIsInPlayer;
            }

            @Override
            public boolean isVisible() {
                return mTvStickMenuItem != null && mTvStickMenuItem.isVisible();
            }
        };
    }

    /**
     * Holds the parasite weakly, so the static callback list in TvStickHandler does not keep it
     * and its activity alive.
     */
    private static class MyTvStickCallback implements TvStickHandler.TvStickCallback {
        final WeakReference<TvStickActivityParasite> handlerWeakReference;

        MyTvStickCallback(TvStickActivityParasite handler) {
            this.handlerWeakReference = new WeakReference<>(handler);
        }

        @Override
        public void onNotFoundTvStick() {
            TvStickActivityParasite handler = handlerWeakReference.get();
            if (handler != null) {
                if (handler.mTvStickView != null) {
                    handler.mTvStickView.setVisible(false);
                }
            }
            // The shared list is cleared even when the parasite has already been collected.
            mDongleList = null;
        }

        @Override
        public void onError() {
            Log.w("AbstractActivity", "detect TvStick error");
        }

        @Override
        public void onFoundTvStick(HashMap<BettercastIPDongle, Boolean> list) {
            // The list is stored before the parasite lookup, so other instances see it even if
            // this one is gone.
            mDongleList = list;
            TvStickActivityParasite handler = handlerWeakReference.get();
            if (handler != null) {
                Activity activity = handler.activity;
                MirrorViewHandler tvStickView = handler.mTvStickView;
                if (tvStickView != null && activity != null) {
                    handler.setTvStickVisible();
                }
            }
        }
    }
}
