/*
 * Watches buffering state and, once buffering has lasted a configured number of seconds without a
 * break, records a player error with the QoS manager, reports a limited-bandwidth error and shows
 * a dialog the user can dismiss. Each give call cancels the pending timer on the handler and, when
 * buffering is true, posts it again.
 */
package app.norvator.tv.norvator.playback.exo2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.errors.UError;

import java.util.concurrent.TimeUnit;

import nl.wellaria.qualityofservice.IQoSManager;

class BufferTimeOutManager implements Client<Boolean>, DialogInterface.OnClickListener {

	/**
	 * Runs on the handler after the delay; the null checks keep it from acting when any dependency
	 * was not supplied.
	 */
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			if (iQosManager != null && activity != null && dp != null) {
				iQosManager.setPlayerError("failed retrying attempts after timeout: " + timeout);
				UError.reportNorvatorError(activity,
						app.norvator.tv.norvator.stats.errors.Error.LIMITED_BANWIDTH.getErrorCode(), null, dp);
				showBufferTimeErrorDialog(activity);
			}
		}
	};
	private final IQoSManager iQosManager;
	private final int timeout;
	private final Handler handler;
	private final Activity activity;
	private final DPi dp;

	BufferTimeOutManager(Activity activity, IQoSManager iQoSManager, int timeout, Handler mainHandler, DPi dp) {
		this.activity = activity;
		this.iQosManager = iQoSManager;
		this.timeout = timeout;
		this.handler = mainHandler;
		this.dp = dp;
	}

	private void showBufferTimeErrorDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder.setTitle(activity.getString(R.string.player_error))
				.setMessage(UError.combineMsg(activity,
						app.norvator.tv.norvator.stats.errors.Error.LIMITED_BANWIDTH.getErrorCode(),
						R.string.error_limited_bandwidth))
				.setPositiveButton(android.R.string.ok, this)
				.create();
		DialogsFactory.showDialog(activity, dialog);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void give(Boolean isBuffering) {
		if (handler != null) {
			// Removing first means repeated true calls restart the countdown instead of queueing
			// several timers, and a false call only cancels it.
			handler.removeCallbacks(timer);
			if (isBuffering) {
				// timeout is in seconds, so a value of 30 posts the timer 30000 ms ahead.
				handler.postDelayed(timer, TimeUnit.SECONDS.toMillis(timeout));
			}
		}
	}
}
