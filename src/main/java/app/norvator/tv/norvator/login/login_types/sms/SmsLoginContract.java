/*
 * Pairs SMS login screens, which report connectivity and receive the sent code's id, with a
 * presenter handling code, authentication and msisdn requests.
 */
package app.norvator.tv.norvator.login.login_types.sms;

public interface SmsLoginContract {

	interface View {
		void onCodeSend(String encryptedMsisdn);
		boolean isOnMobileDataConnection();
		void shouldShowPhoneNumber(boolean shouldShow);
	}

	interface Presenter {
		void onSendSmsCodeClicked(String phoneNumber);
		void onAuthenticateClicked(String encryptedMsisdn, String typedCode);
		void checkForMsisdn();
	}
}
