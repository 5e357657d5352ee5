/*
 * Shows a transparent activity that takes over the shared STB server controller, connects it and,
 * on first creation only, sends the intent extras to it as a message. The extras must carry one of
 * five event keys; the first one found becomes the action of a local broadcast that, when it
 * arrives, replaces the loading dialog with the extras' "msg" text. Only one dialog exists at a
 * time. Cancelling it, or receiving the STB_DISCONNECT broadcast, finishes the activity. The
 * dialog is dropped on pause and rebuilt from the last shown text on resume.
 */
package app.norvator.tv.norvator.stb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;

public class CastOnStbActivity extends LifecycleObservableActivity implements StatsActivity {

    private StbServerController stbServerController;
    /**
     * Registered in onResume and unregistered only in onDestroy, so a disconnect that arrives
     * while the activity is paused still finishes it.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // dialog is null while paused, which finishActivity allows for.
            finishActivity(dialog);
        }
    };
    private AlertDialog dialog;
    /**
     * Last text passed to showOSD; onResume uses it to rebuild the dialog that onPause dismissed.
     */
    private String dialogMsg;
    /**
     * Listens for the action stored in event and, on receipt, shows the text taken from the "msg"
     * extra. It is active only between onResume and onPause.
     */
    private BroadcastReceiver messageSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOSD(msg);
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. data must contain one
     * of the event keys checked in getModeFromBundle, or onCreate throws.
     */
    static public void show(Context context, Bundle data) {
        Intent intent = new Intent(context, CastOnStbActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A colour value of 0 is fully transparent, so only the dialog is visible over whatever
        // lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        stbServerController = ExApplication.getComponent().getStbServerController();
        stbServerController.takeControl(this);
        stbServerController.connect();
        // This must run before onResume, which uses event as the broadcast action. It throws when
        // no known event key is present.
        getModeFromBundle(getIntent().getExtras());
        // savedInstanceState is null only on first creation, so recreating the activity does not
        // send the message a second time.
        if (savedInstanceState == null) {
            stbServerController.sendMessage(getIntent().getExtras());
        }
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(disconnectReceiver, new IntentFilter(StbCommunicationThread.STB_DISCONNECT));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageSuccessReceiver, new IntentFilter(event));
        // After onCreate the loading dialog already exists and is kept. Only after onPause has
        // cleared it is the dialog rebuilt, showing the last text again.
        if (dialog == null)
            showOSD(dialogMsg);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageSuccessReceiver);
        // The dialog is cleared as well as dismissed so that onResume knows to rebuild it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }

    /**
     * Key of the first event found in the extras; it also serves as the success broadcast's
     * action.
     */
    private String event;
    /**
     * Value of the "msg" extra; it is null when that key is absent.
     */
    private String msg;

    private void getModeFromBundle(Bundle data) {
        // Keys are tested in a fixed order, so extras holding both "startBroad" and "playReplay"
        // select "startBroad".
        if (data.containsKey("startBroad")) event = "startBroad";
        else if (data.containsKey("playVideoById")) event = "playVideoById";
        else if (data.containsKey("playRecording")) event = "playRecording";
        else if (data.containsKey("playReplay")) event = "playReplay";
        else if (data.containsKey("playRestart")) event = "playRestart";
        else
            throw new RuntimeException("Wrong event type in Data!");
        msg = data.getString("msg");

        showOSD(getString(R.string.cast_expanded_controller_loading));
    }

    /**
     * Dismisses any dialog already shown before creating a new one, so at most one is on screen.
     * Back or a touch outside cancels it, and the cancel listener finishes the activity.
     */
    private void showOSD(String msg) {
        dialogMsg = msg;
        if (dialog != null)
            dialog.dismiss();
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(this::finishActivity);
        dialog.show();
    }

    /**
     * abstractDialog is null when the disconnect receiver fires while the activity is paused; in
     * that case only finish() runs.
     */
    private void finishActivity(DialogInterface abstractDialog) {
        if (abstractDialog != null)
            abstractDialog.dismiss();
        finish();
    }

    @Override
    public String getStatsName() {
        return "casttostb_page";
    }
}
