/*
 * Lists detected TV sticks in an alert dialog and hands the picked one to a connector before
 * dismissing. The dongle map travels in the arguments bundle. The connector cannot go there, so
 * newInstance also keeps it in a static field that onDestroy clears. A host activity implementing
 * DongleActivity is preferred, then the static connector; if neither is available, the service is
 * asked to start the player directly.
 */
package app.norvator.tv.norvator.tvstick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import app.norvator.tv.norvator.R;

import java.util.HashMap;

import tv.norvator.bettercast.BettercastIPDongle;

public class MultiStickDialogFragment extends DialogFragment {
    private static final String ARG_DONGLE_LIST = "dongleList";

    public interface DongleActivity {
        void connectToDongle(BettercastIPDongle dongle);
    }

    /**
     * Kept static because it cannot go into the arguments bundle. Each newInstance call replaces
     * it for every instance; it is cleared when the instance created with it is destroyed.
     */
    private static DongleActivity mDongleConnector;

    /**
     * Records which connector this instance installed. onDestroy can then tell whether a later
     * newInstance has already replaced the static field.
     */
    private DongleActivity mOwnConnector;

    public static MultiStickDialogFragment newInstance(HashMap<BettercastIPDongle, Boolean> dongleList, DongleActivity dongleActivity) {
        mDongleConnector = dongleActivity;
        MultiStickDialogFragment f = new MultiStickDialogFragment();
        f.mOwnConnector = dongleActivity;
        Bundle args = new Bundle();
        args.putSerializable(ARG_DONGLE_LIST, dongleList);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();

        final Context ctx = getActivity();

        AlertDialog.Builder multiStickDialog = new AlertDialog.Builder(ctx);
        multiStickDialog.setTitle(ctx.getString(R.string.select_tv_stick));
        // The adapter maps each row index back to a dongle from this map for the click handler.
        final HashMap<BettercastIPDongle, Boolean> dongleList = (HashMap<BettercastIPDongle, Boolean>) args.getSerializable(ARG_DONGLE_LIST);
        final TvStickListAdapter adapter = new TvStickListAdapter(ctx, dongleList);
        multiStickDialog.setAdapter(adapter, (dialog, which) -> {
            BettercastIPDongle dongle = adapter.getDongle(which);
            // Priority order: the hosting activity, then the stored connector, then a direct start
            // through DongleVideoService.
            if(ctx instanceof DongleActivity) {
                ((DongleActivity) ctx).connectToDongle((dongle));
            }
            else if (mDongleConnector != null) {
                mDongleConnector.connectToDongle(dongle);
            }
            else {
                Log.i("MultiStickDialog", "Context "+ctx+" is not a DongleActivity");
                DongleVideoService.startActionStartPlayer(ctx, dongle);
            }

            dialog.dismiss();
        });
        multiStickDialog.setCancelable(true);
        AlertDialog a = multiStickDialog.create();
        a.setCanceledOnTouchOutside(true);
        return a;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static connector only if it is still the one this instance set, so a newer
        // dialog's connector survives.
        if (mOwnConnector != null && mDongleConnector == mOwnConnector) {
            mDongleConnector = null;
        }
        mOwnConnector = null;
    }
}
