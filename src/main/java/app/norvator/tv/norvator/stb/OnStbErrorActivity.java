/*
 * Shows a transparent activity whose only content is a cancelable dialog holding the "msg" extra.
 * Cancelling the dialog finishes the activity and then disconnects the shared STB server
 * controller. The dialog is built only in onCreate and is dismissed on pause.
 */
package app.norvator.tv.norvator.stb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;

public class OnStbErrorActivity extends AppCompatActivity implements StatsActivity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 is transparent, so only the dialog shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getModeFromBundle(getIntent().getExtras());
    }

    @Override
    protected void onPause() {
        // Nothing rebuilds the dialog on resume, because only onCreate calls showOSD.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    private void getModeFromBundle(Bundle data) {
        // A missing "msg" key leaves the dialog message empty.
        String msg = "";
        if (data.containsKey("msg"))
            msg = data.getString("msg");
        showOSD(msg);
    }

    private void showOSD(String msg) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(this::finishActivity);
        dialog.show();
    }

    /**
     * Runs as the dialog's cancel listener, so abstractDialog is that dialog. The controller is
     * disconnected after finish() has been requested.
     */
    private void finishActivity(DialogInterface abstractDialog) {
        abstractDialog.dismiss();
        finish();
        ExApplication.getComponent().getStbServerController().disconnect();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a start from a non-activity context such as
     * StbActivityEventsImp.
     */
    static public void show(Context context, Bundle data) {
        Intent intent = new Intent(context, OnStbErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    public String getStatsName() {
        return "playing_on_stb_page";
    }
}
