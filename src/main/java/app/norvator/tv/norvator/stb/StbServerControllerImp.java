/*
 * Sends playback commands from the app to a set-top box through a background communication thread.
 * The constructor sets its fields only when the STB feature flag is on, and isAvailable reports
 * whether that happened; the other methods use those fields and assume it did. takeControl stores
 * the current activity in a one-slot array, and connect and sendMessage read that slot before they
 * start the thread lazily and share the same array with it. sendMessage adds PIN data to a command
 * Bundle and then posts it to the thread's handler. getStbBoxesCount counts the known boxes and
 * keeps the stored selection in step with that count.
 */
package app.norvator.tv.norvator.stb;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.disposables.Disposable;

public class StbServerControllerImp implements StbServerController, StbCountContract.Presenter {
    /**
     * A one-element array rather than a plain field, so the communication thread receives the same
     * array and sees the slot cleared in place when the activity is destroyed.
     */
    private LifecycleObservableActivity[] activityRef;

    private StbCommunicationThread thread;
    private Disposable activitySub;
    private DPi dataProvider;

    public StbServerControllerImp(DPi dataProvider) {
        // When the flavor disables STB, both dataProvider and activityRef stay null, so
        // isAvailable returns false.
        if (dataProvider.flavorConstants().getFEATURE_STB()) {
            this.dataProvider = dataProvider;
            activityRef = new LifecycleObservableActivity[1];
        }
    }

    @Override
    public boolean isAvailable() {
        return activityRef != null;
    }

    @Override
    public void takeControl(@NonNull LifecycleObservableActivity activity) {
        // An activity that is already dead is rejected here, before any subscription is made or
        // the slot is overwritten.
        if (ULifecycle.isActivityDead(activity)) {
            throw new RuntimeException("Activity is Dead!");
        }
        // Only the latest activity's lifecycle is watched, so the previous subscription is
        // disposed before a new one is made.
        if (activitySub != null) {
            activitySub.dispose();
        }
        // When the activity emits the state registered here, the slot is cleared only if it still
        // holds that same activity, so a newer activity set by a later takeControl is not erased.
        activitySub = activity.registerOnState(5).subscribe(destroyedActivity -> {
            if (activityRef[0] == destroyedActivity) {
                activityRef[0] = null;
            }
        });
        activityRef[0] = activity;
    }

    @Override
    public boolean isConnected() {
        return thread != null && thread.isAlive();
    }

    @Override
    public void connect() {
        if (cantWatchOnTv()) {
            return;
        }
        checkThreadInit();
    }

    @Override
    public void disconnect() {
        // After quitSafely the reference is dropped, so the next connect or sendMessage starts a
        // fresh thread in checkThreadInit.
        if (thread != null && thread.isAlive()) {
            thread.quitSafely();
            thread = null;
        }
    }

    @Override
    public String getStbName() {
        return dataProvider.sharedPrefs().getSelectedAbox();
    }

    @Override
    public void sendMessage(Bundle data) {
        if (cantWatchOnTv()) {
            return;
        }
        checkThreadInit();
        // This flag goes into every outgoing command, whether or not a PIN is found below.
        data.putBoolean("externalPinCheck", true);
        // On error the command is still sent, just without a looked-up PIN added.
        dataProvider.parentalControlDataAccess().canPlayWithoutCheck()
                .subscribe(pin -> {
                    // A PIN the user typed in StbPinActivity is kept; the looked-up one fills in
                    // only when the bundle has none.
                    data.putString("externalPin", data.getString("externalPin", pin));
                    handleMessage(data);
                }, throwable -> {
                    handleMessage(data);
                });
    }

    private void handleMessage(Bundle data) {
        // The field is copied to a local so that a disconnect nulling it meanwhile does not affect
        // this send, and wakeUp is called on the same thread whose handler got the message.
        StbCommunicationThread current = thread;
        if (current == null) {
            return;
        }
        current.getHandler().subscribe(handler -> {
            // The message uses what-code 1 and carries the whole command Bundle as its data.
            Message message = handler.obtainMessage(1);
            message.setData(data);
            message.sendToTarget();
            current.wakeUp();
        });
    }

    private void checkThreadInit() {
        // A thread is created when none exists yet or when the previous one has finished; a live
        // thread is reused.
        if (thread == null || !thread.isAlive()) {
            thread = StbCommunicationThreadImp.startCommunication(activityRef);
        }
    }

    private boolean cantWatchOnTv() {
        // True when no live activity is held or permission is not granted, and connect and
        // sendMessage then return without doing anything.
        return ULifecycle.isActivityDead(activityRef[0]) || !dataProvider.permissionManager().isAllowed();
    }

    @Override
    public void getStbBoxesCount(StbCountContract.View view) {
        dataProvider.devicesList().getSTBDevices().subscribe(stations -> {
            // With zero boxes the stored selection is cleared, and with exactly one box its id is
            // stored. With two or more, onManyBoxes is called and the stored selection is left
            // unchanged.
            switch (stations.size()) {
                case 0:
                    dataProvider.sharedPrefs().setSelectedAbox(null);
                    view.onNoBoxAvailable();
                    break;
                case 1:
                    dataProvider.sharedPrefs().setSelectedAbox(stations.get(0).getId());
                    view.onOneBox();
                    break;
                default:
                    view.onManyBoxes();
                    break;
            }
        }, throwable -> {
        });
    }
}
