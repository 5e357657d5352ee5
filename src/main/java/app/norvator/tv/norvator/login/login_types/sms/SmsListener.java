/*
 * Receives incoming SMS broadcasts and rebuilds each message from its PDUs. For a message whose
 * sender address contains SENDER, it takes the first space-separated word of the body. If that
 * word is an optionally signed integer, it is forwarded as a local broadcast carrying SMS_CODE.
 * The code screen registers for SMS_RECEIVED_BROADCAST to fill the code in.
 */
package app.norvator.tv.norvator.login.login_types.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class SmsListener extends BroadcastReceiver {

	private static final String INTENT_ACTION_SMS_RECEIVED = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
			? "android.provider.Telephony.SMS_RECEIVED" : "android.provider.Telephony.SMS_RECEIVED";
	public final static String SMS_RECEIVED_BROADCAST = "smsReceivedBroadcast";
	public final static String SMS_CODE = "smsCode";
	private static final String SENDER = "Orange";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(INTENT_ACTION_SMS_RECEIVED)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] msgs = null;
				String format = bundle.getString("format");
				if (pdus != null) {
					msgs = new SmsMessage[pdus.length];
					for (int i = 0; i < msgs.length; i++) {
						// From API 23 the format extra is passed so the PDU is parsed in the right
						// encoding; older releases use the one-argument overload.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
						} else {
							msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						}
						// The first message from another sender returns from the whole method, so
						// later PDUs in the same broadcast are not checked.
						if (!msgs[i].getOriginatingAddress().contains(SENDER)) {
							return;
						}
						String[] splitMsg = msgs[i].getMessageBody().split(" ");
						if (splitMsg.length <= 0) {
							return;
						}
						String smsCode = splitMsg[0];
						// Accepts "123456" or "-12"; a body like "Code: 123456" yields "Code:" and
						// is dropped.
						if (!smsCode.matches("^-?\\d+$")) {
							return;
						}
						sendBroadcast(smsCode, context);

					}
				}

			}
		}
	}

	private void sendBroadcast(String smsCode, Context context) {
		final Intent intent = new Intent(SMS_RECEIVED_BROADCAST);
		intent.putExtra(SMS_CODE, smsCode);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
