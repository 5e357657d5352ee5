/*
 * Drives the app's login screens end to end under Robolectric, talking to the server that the
 * shared StandIn class rule runs. Each test opens screens through LoginSteps and Screens and fills
 * forms through their data-binding objects. It then checks the finishing state and result code of
 * the activities, the permission manager and shared prefs reached through the data provider, and
 * what the server has recorded. The private helpers at the bottom act as other parties to the
 * login: the phone network delivering an SMS, a browser posting the sign-in form, a TV asking for
 * a QR challenge, and another phone claiming a device. They send their HTTP requests straight to
 * the same server, so the app sees the effects only through its own later requests.
 */
package app.norvator.tv.norvator.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.DevicesListLayoutBinding;
import app.norvator.tv.norvator.databinding.DigitLoginActivityBinding;
import app.norvator.tv.norvator.databinding.Logon2ActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.databinding.QrcodeActivityBinding;
import app.norvator.tv.norvator.databinding.SmsLoginCodeActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.SmsLoginMsisdnActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.SsoLoginActivityBinding;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.flavor_const.FlavorConstantsImp;
import app.norvator.tv.norvator.logged_devices.LoggedDevicesActivity;
import app.norvator.tv.norvator.login.login_types.norvator.DigitLoginActivity;
import app.norvator.tv.norvator.login.login_types.norvator.PassLoginActivity;
import app.norvator.tv.norvator.login.login_types.sms.activities.SmsLoginCodeActivity;
import app.norvator.tv.norvator.login.login_types.sms.activities.SmsLoginMsisdnActivity;
import app.norvator.tv.norvator.login.login_types.sso.SSOLoginActivity;
import app.norvator.tv.norvator.login.qr.QRScanningActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;

import static app.norvator.tv.norvator.login.LoginSteps.VIEWER;
import static app.norvator.tv.norvator.login.LoginSteps.VIEWER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen and its login types, the too-many-devices challenge and QR pairing, against
 * the stand-in for the TV service's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One server instance serves every test in the class; tests read its base URL and its log of
     * sent SMS through standIn.server().
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    /**
     * JUnit makes a new test object per test, so each test starts with its own Screens, which
     * follows activities as they are started and finished.
     */
    private final Screens screens = new Screens();

    /**
     * Read from ExApplication on each call; every login-state and prefs assertion goes through it.
     */
    private DPi dp() {
        return ExApplication.getDataProvider();
    }

    /** The login screen, once a login type's screen has closed, logs in and closes with OK. */
    private void loggedInFrom(Activity typeScreen) throws Exception {
        // screens.back returns the activity that gets control once the type screen has finished,
        // which must be the LoginActivity that started it.
        Activity login = screens.back(typeScreen);
        assertTrue(login instanceof LoginActivity);
        // The login screen finishes only after its own request completes, so the test waits for it
        // rather than checking at once.
        Screens.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(dp().permissionManager().isLoggedIn());
    }

    @Test
    public void userAndPasswordLogInAndTheNextStartLogsInWithTheSavedSecret() throws Exception {
        LoginActivity login = LoginSteps.loginScreen(screens);
        List<String> offered = Screens.texts(login);
        // Each of the three titles must be on offer; the message prints everything that was shown
        // if one is missing.
        for (int title : new int[]{R.string.login_method_stb_code, R.string.login_method_user_pass, R.string.login_method_sso})
            assertTrue(offered.toString(), offered.contains(login.getString(title)));
        PassLoginActivity pass = LoginSteps.choose(screens, login, LoginType.PASS_LOGIN);
        LoginSteps.logIn(pass, VIEWER, VIEWER_PASSWORD);
        loggedInFrom(pass);

        // A second start from the splash screen opens the login screen again, which finishes by
        // itself with OK because the secret saved by the first login is still stored.
        LoginActivity again = screens.next(LoginSteps.start(screens));
        Screens.waitUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // No dialog means the chooser of login types was never shown on that start.
        assertNull("no chooser on the next start", Screens.dialog());
    }

    @Test
    public void aWrongPasswordOrNoneShowsTheErrorAndStays() throws Exception {
        PassLoginActivity pass = LoginSteps.choose(screens, LoginSteps.loginScreen(screens), LoginType.PASS_LOGIN);
        PassLoginActivityBinding form = Screens.binding(pass, PassLoginActivityBinding.class);
        String error = pass.getString(R.string.wrong_login_or_password);

        LoginSteps.logIn(pass, VIEWER, "not-" + VIEWER_PASSWORD);
        // The error arrives after the server answers, so the test polls the binding until it holds
        // the message.
        Screens.waitUntil(() -> error.equals(form.getError()));
        form.passwordEditText.setText("");                 // typing clears the error
        assertNull(form.getError());
        // An unknown login with the right password yields the same message as a wrong password.
        LoginSteps.logIn(pass, "nobody@example.org", VIEWER_PASSWORD);
        Screens.waitUntil(() -> error.equals(form.getError()));
        LoginSteps.logIn(pass, "", "");                    // nothing typed: the error without asking the server
        // No waiting here: with empty fields the error is set without a server round trip.
        assertEquals(error, form.getError());

        // Back on the password screen neither closes it nor logs anyone in.
        pass.onBackPressed();
        Screens.idle();
        assertFalse(pass.isFinishing());
        assertFalse(dp().permissionManager().isLoggedIn());
    }

    @Test
    public void aSavedSecretTheServerRefusesLogsOutAndOffersTheLoginTypes() throws Exception {
        // Saves login data whose secret the server does not know, as if an earlier login had
        // stored it.
        dp().sharedPrefs().updateLoginData(new PairHash("", "no-such-secret", "u1", java.util.Collections.emptyList(), -1), 0);
        LoginActivity login = LoginSteps.loginScreen(screens);
        // The refused secret leaves the login screen open to offer the types instead of finishing
        // it.
        assertFalse(login.isFinishing());
        // Either a null or an empty secret counts as cleared.
        assertTrue(dp().sharedPrefs().getLoginSecret() == null || dp().sharedPrefs().getLoginSecret().isEmpty());
    }

    @Test
    public void aDigitCodeLogsIn() throws Exception {
        DigitLoginActivity digit = LoginSteps.choose(screens, LoginSteps.loginScreen(screens), LoginType.DIGIT_LOGIN);
        DigitLoginActivityBinding code = Screens.binding(digit, DigitLoginActivityBinding.class);
        code.pairingCodeEditText.setText("9999");           // sent at the fourth digit
        // The wrong code is refused with the incorrect-code message on the same screen.
        Screens.waitUntil(() -> digit.getString(R.string.incorrect_pair_code).equals(code.getError()));
        code.pairingCodeEditText.setText("1111");           // the stand-in's box code of the viewer
        // After the correct code the type screen closes and the login screen completes the login.
        loggedInFrom(digit);
    }

    @Test
    public void aMobileNumberAndTheCodeItsSmsBringsLogIn() throws Exception {
        // With RECEIVE_SMS granted the app may read the incoming SMS and fill the code itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        LoginActivity login = LoginSteps.loginScreen(screens);
        // Dismisses the chooser of login types so that the SMS screen can be started directly
        // below.
        Screens.dialog().dismiss();
        // LoginActivity.openLoginActivity for the SMS type (offered alone when the flavour has SMS)
        login.startActivityForResult(new Intent(login, new LoginViewReferencesImp().getLoginClass(LoginType.SMS)), 2);
        SmsLoginMsisdnActivity msisdn = screens.next(login);
        SmsLoginMsisdnActivityLayoutBinding number = Screens.binding(msisdn, SmsLoginMsisdnActivityLayoutBinding.class);
        // on mobile data the mobile-number sign-in service knows the number: nothing to type
        Screens.waitUntil(() -> number.getIsSendCodeEnabled().get());
        // The number field stays hidden because the number came from the sign-in service.
        assertFalse(number.getIsPhoneNumberVisible());
        click(msisdn, R.string.sms_send_code);

        SmsLoginCodeActivity code = screens.next(msisdn);
        SmsLoginCodeActivityLayoutBinding form = Screens.binding(code, SmsLoginCodeActivityLayoutBinding.class);
        // The last SMS the server sent is replayed to the device; field 0 is used as the sender
        // and field 2 as the message text.
        List<String[]> sms = standIn.server().smsSent();
        String[] last = sms.get(sms.size() - 1);
        receiveSms(last[0], last[2]);
        Screens.waitUntil(() -> form.getIsAuthenticateEnabled().get());
        // The code field holds the first space-separated word of the SMS text, so it was filled
        // from the broadcast and not typed.
        assertEquals(last[2].split(" ")[0], form.smsCodeEditText.getText().toString());
        click(code, R.string.login);

        // The code screen returns to the number screen, which closes itself before the login
        // screen completes.
        Activity back = screens.back(code);
        assertTrue(back instanceof SmsLoginMsisdnActivity);
        Screens.waitUntil(back::isFinishing);
        loggedInFrom(back);
    }

    @Test
    public void onWiFiTheNumberIsTypedAndAWrongNumberOrCodeShowsTheError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network makes the number screen ask the user to type the number instead
        // of looking it up.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginActivity login = LoginSteps.loginScreen(screens);
        Screens.dialog().dismiss();
        login.startActivityForResult(new Intent(login, new LoginViewReferencesImp().getLoginClass(LoginType.SMS)), 2);
        SmsLoginMsisdnActivity msisdn = screens.next(login);
        SmsLoginMsisdnActivityLayoutBinding number = Screens.binding(msisdn, SmsLoginMsisdnActivityLayoutBinding.class);
        Screens.waitUntil(() -> number.getIsPhoneNumberVisible());
        number.phoneNumberEditText.setText("69999999");
        // Eight digits keep Send code disabled; nine digits enable it.
        assertFalse("nine digits", number.getIsSendCodeEnabled().get());
        number.phoneNumberEditText.setText("699999999");
        // The size of the SMS log is taken before sending so that a refused number can be shown to
        // have sent nothing.
        int sent = standIn.server().smsSent().size();
        sendCodeRefusingSmsReading(msisdn);
        // The server refuses this number; the refusal shows as a dialog, which is dismissed below
        // before the next try.
        Screens.waitUntil(() -> Screens.texts(msisdn).contains(msisdn.getString(R.string.sms_login_phone_not_ok)));
        assertEquals(sent, standIn.server().smsSent().size());
        Screens.dialog().dismiss();
        // A base URL on port 1 of the loopback address makes the request fail on connection.
        dp().webRequest().setBaseUrl("http://127.0.0.1:1/");              // the network fails: the error, and loading ends
        sendCodeRefusingSmsReading(msisdn);
        Screens.waitUntil(() -> Screens.texts(msisdn).contains(msisdn.getString(R.string.sms_login_phone_not_ok)));
        // After a network failure the progress flag must be off again, or the screen would stay in
        // its loading state.
        assertFalse(number.getIsProgressShown().get());
        // The real base URL is put back so that the next request reaches the server.
        dp().webRequest().setBaseUrl(standIn.server().baseUrl());
        Screens.dialog().dismiss();

        // A number the server accepts, so the code screen opens this time.
        number.phoneNumberEditText.setText("600000001");
        sendCodeRefusingSmsReading(msisdn);
        SmsLoginCodeActivity code = screens.next(msisdn);
        SmsLoginCodeActivityLayoutBinding form = Screens.binding(code, SmsLoginCodeActivityLayoutBinding.class);
        // A code the server does not accept keeps the code screen open with its error.
        form.smsCodeEditText.setText("000000");
        click(code, R.string.login);
        Screens.waitUntil(() -> Screens.texts(code).contains(code.getString(R.string.sms_login_code_not_ok)));
        assertFalse(code.isFinishing());
    }

    @Test
    public void onMobileDataANumberTheSignInServiceCantTellIsTyped() throws Exception {
        LoginActivity login = LoginSteps.loginScreen(screens);
        Screens.dialog().dismiss();
        System.setProperty(FlavorConstantsImp.SERVER_URL_PROPERTY, "http://127.0.0.1:1/");   // the mobile-number sign-in can't be reached
        login.startActivityForResult(new Intent(login, new LoginViewReferencesImp().getLoginClass(LoginType.SMS)), 2);
        SmsLoginMsisdnActivity msisdn = screens.next(login);
        // The property is restored as soon as the number screen is open, so later requests and
        // tests reach the server again.
        System.setProperty(FlavorConstantsImp.SERVER_URL_PROPERTY, standIn.server().baseUrl());
        SmsLoginMsisdnActivityLayoutBinding number = Screens.binding(msisdn, SmsLoginMsisdnActivityLayoutBinding.class);
        Screens.waitUntil(() -> number.getIsPhoneNumberVisible());
        // The failed lookup ends with the number field shown and the progress indicator off.
        assertFalse(number.getIsProgressShown().get());
    }

    @Test
    public void singleSignOnLogsInWithTheCodeTheSignInServiceRedirectsWith() throws Exception {
        SSOLoginActivity sso = LoginSteps.choose(screens, LoginSteps.loginScreen(screens), LoginType.SSO);
        WebView web = Screens.binding(sso, SsoLoginActivityBinding.class).ssoWebView;
        // The WebView's first page is the server's sso address.
        assertEquals(standIn.server().baseUrl() + "sso", shadowOf(web).getLastLoadedUrl());

        // A wrong password makes the sign-in page redirect to an address carrying an error=
        // parameter.
        String refused = signInPage(shadowOf(web).getLastLoadedUrl(), VIEWER, "not-" + VIEWER_PASSWORD);
        assertTrue(refused.contains("error="));
        String signedIn = signInPage(shadowOf(web).getLastLoadedUrl(), VIEWER, VIEWER_PASSWORD);
        // true from shouldOverrideUrlLoading means the app's client takes over the redirect
        // address itself; the login then completes from it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signedIn));
        loggedInFrom(sso);
    }

    @Test
    public void theSignInServiceRefusingTakesTheUserBackToTheLoginTypes() throws Exception {
        LoginActivity login = LoginSteps.loginScreen(screens);
        SSOLoginActivity sso = LoginSteps.choose(screens, login, LoginType.SSO);
        WebView web = Screens.binding(sso, SsoLoginActivityBinding.class).ssoWebView;
        String refused = signInPage(shadowOf(web).getLastLoadedUrl(), VIEWER, "not-" + VIEWER_PASSWORD);
        // The app's client also takes over the error redirect, and closing the single sign-on
        // screen returns to the login screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, refused));
        assertEquals(login, screens.back(sso));
        // The login screen reports the refusal in an AlertDialog and stays open.
        Screens.waitUntil(() -> Screens.dialog() instanceof AlertDialog && Screens.dialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void scanningTheQrCodeATvShowsPairsThatTv() throws Exception {
        // Camera permission lets the scanner start its camera source without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The app must be signed in, because scanning pairs the TV with the signed-in user.
        standIn.signIn(VIEWER, VIEWER_PASSWORD);
        // The TV with serial TV-QR-1 asks for a challenge; the JSON string reply has its quotes
        // stripped to give the pin shown in the QR code.
        String pin = get(standIn.server().baseUrl() + "capi.aspx?z=challenge&s=TV-QR-1").replace("\"", "");   // the TV's code

        QRScanningActivity qr = screens.launch(new Intent(RuntimeEnvironment.getApplication(), QRScanningActivity.class));
        QrcodeActivityBinding b = Screens.binding(qr, QrcodeActivityBinding.class);
        SurfaceView surface = (SurfaceView) b.preview.getChildAt(0);            // the window gives the preview its surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calling surfaceCreated on every registered callback plays the window creating the
        // surface, so the activity can start the camera on it.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // A code that is not a pairing payload makes the wrong-QR notice visible.
        assertTrue("the camera runs", CameraSource.testOnlyShow(qrCode("hello")));
        Screens.idle();
        assertEquals(View.VISIBLE, b.wrongQR.getVisibility());
        CameraSource.testOnlyShow();                         // out of sight
        // Five frames without any barcode pass before the real code is shown.
        for (int i = 0; i < 4; i++) CameraSource.testOnlyShow();

        // The payload is JSON whose pin field carries the TV's challenge.
        CameraSource.testOnlyShow(qrCode("{\"pin\":\"" + pin + "\"}"));
        Screens.waitUntil(() -> b.success.getVisibility() == View.VISIBLE);
        // Virtual time moves on 2000 ms, after which the scanner has closed with OK.
        Screens.later(2000);
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        // The TV asking again with the same pin and serial now receives a secret, so the pairing
        // reached the server.
        assertTrue(post(standIn.server().baseUrl() + "challenge.aspx", "{\"challenge\":\"" + pin + "\",\"serial\":\"TV-QR-1\"}").contains("secret"));
    }

    @Test
    public void tooManyDevicesListsTheUsersDevicesAndUnpairingOneLogsIn() throws Exception {
        // Another phone's request: the same login, the MD5 hex of its password as the challenge,
        // and its own serial and names.
        String other = "{\"login\":\"basic@example.org\",\"challenge\":\"" + md5("secret2")
                + "\",\"serial\":\"OTHER-PHONE\",\"prettyname\":\"Other phone\",\"model\":\"Android Phone\"}";
        // The server answers with a secret, so the other phone holds a device slot from here on.
        assertTrue(post(standIn.server().baseUrl() + "challenge.aspx", other).contains("secret"));

        LoginActivity login = LoginSteps.loginScreen(screens);
        PassLoginActivity pass = LoginSteps.choose(screens, login, LoginType.PASS_LOGIN);
        // The password screen returns to the login screen, which lists the user's devices instead
        // of finishing.
        LoginSteps.logIn(pass, "basic@example.org", "secret2");
        screens.back(pass);
        Logon2ActivityLayoutBinding b = Screens.binding(login, Logon2ActivityLayoutBinding.class);
        // The list must show exactly one device, the other phone registered above.
        Screens.waitUntil(() -> b.listDevices.getAdapter() != null && b.listDevices.getAdapter().getItemCount() == 1);
        // Rows exist as child views only after layout, so the list is laid out before its texts or
        // children are read.
        layOut(b.listDevices);
        assertTrue(Screens.texts(login).contains("Other phone"));
        // Taps the trash icon on the only row; Screens.confirm then accepts the confirmation
        // dialog.
        b.listDevices.getChildAt(0).findViewById(R.id.trash_icon).performClick();
        Screens.confirm();

        Screens.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // With the other phone unpaired, its repeated request is answered with toomany.
        assertTrue(post(standIn.server().baseUrl() + "challenge.aspx", other).contains("toomany"));   // the other phone is out
    }

    @Test
    public void theDevicesPageListsTheUsersDevicesAndRemovesOne() throws Exception {
        // Signs in directly so the devices page opens with a stored secret.
        standIn.signIn(VIEWER, VIEWER_PASSWORD);
        LoggedDevicesActivity page = screens.launch(new Intent(RuntimeEnvironment.getApplication(), LoggedDevicesActivity.class));
        DevicesListLayoutBinding b = Screens.binding(page, DevicesListLayoutBinding.class);
        // At least two devices: this one and the Browser device the server lists.
        Screens.waitUntil(() -> b.listDevices.getAdapter().getItemCount() >= 2);
        layOut(b.listDevices);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("Browser"));

        View browser = Screens.viewWithText(b.listDevices, "Browser");
        while (browser.getParent() != b.listDevices) browser = (View) browser.getParent();
        int fixed = 0;
        for (int i = 0; i < b.listDevices.getChildCount(); i++)
            if (b.listDevices.getChildAt(i).findViewById(R.id.trash_icon).getVisibility() != View.VISIBLE) fixed++;
        assertEquals("only this device can't be removed here", 1, fixed);
        int before = b.listDevices.getAdapter().getItemCount();
        browser.findViewById(R.id.trash_icon).performClick();
        Screens.confirm();
        // The list shrinks by one after the server removes the device.
        Screens.waitUntil(() -> b.listDevices.getAdapter().getItemCount() == before - 1);
        layOut(b.listDevices);
        assertFalse(Screens.texts(page).contains("Browser"));
    }

    // ---- the world around the app: the phone network, a browser, a TV, another phone

    /** Taps "Send code"; asked to let the app read SMS, the user says no: the code is typed then. */
    private static void sendCodeRefusingSmsReading(SmsLoginMsisdnActivity msisdn) {
        click(msisdn, R.string.sms_send_code);
        ShadowActivity.PermissionsRequest asked = shadowOf(msisdn).getLastRequestedPermission();
        // The denial is passed with the request code and permissions from the last request, as the
        // framework would deliver them; the result array holds a single denial.
        msisdn.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static void click(Activity a, int text) {
        // Searches the whole window for a view showing the string, so buttons are found by their
        // label.
        View v = Screens.viewWithText(a.getWindow().getDecorView(), a.getString(text));
        // Failing with the label and the activity makes a missing button easier to spot than a
        // null pointer would.
        if (v == null) throw new AssertionError("no " + a.getString(text) + " on " + a);
        v.performClick();
        // Idles the main looper so that whatever the click posted has run before the caller
        // continues.
        Screens.idle();
    }

    private static void layOut(RecyclerView list) {
        // Exact 800 by 1600 specs give the list a size, so it binds and attaches row views that
        // getChildAt can see.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        Screens.idle();
    }

    private static Barcode qrCode(String value) {
        // Only the format and the two value fields are set, which is all the scanner's code reads
        // here.
        Barcode b = new Barcode();
        b.format = Barcode.QR_CODE;
        b.rawValue = value;
        b.displayValue = value;
        return b;
    }

    /** The phone network delivers an SMS (a GSM SMS-DELIVER PDU) to the device. */
    private static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                                   // no SMSC address
        pdu.write(0x04);                                // SMS-DELIVER
        byte[] sender = septets(from);
        // The address length counts 4-bit semi-octets of the packed text: a 5-character sender is
        // 35 bits, and (35 + 3) / 4 = 9.
        pdu.write((from.length() * 7 + 3) / 4);         // address length in semi-octets
        pdu.write(0xD0);                                // alphanumeric sender
        pdu.write(sender, 0, sender.length);
        pdu.write(0);                                   // protocol
        pdu.write(0);                                   // GSM 7-bit text
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0, 0, 0, 0}, 0, 7);   // 2025-01-01 00:00:00
        byte[] body = septets(text);
        // The user-data length for 7-bit text is the number of septets, which is the number of
        // characters.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        // The broadcast carries the PDU in the pdus extra and names the 3gpp format, as the
        // platform's SMS broadcast does.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Screens.idle();
    }

    /** GSM 7-bit packing of plain letters, digits and spaces (the same codes as ASCII). */
    private static byte[] septets(String s) {
        // Rounds the bit count up to whole bytes: 8 characters are 56 bits, and (56 + 7) / 8 = 7
        // bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // Each character keeps its low 7 bits and starts at bit i * 7 of the output.
            int c = s.charAt(i) & 0x7F, bit = i * 7;
            // The byte cast drops the bits shifted past bit 7; those high bits go to the next byte
            // below.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At a shift of 0 or 1 all 7 bits fit in one byte. At i = 2 the bit offset is 14: two
            // low bits fill the top of byte 1 and c >> 2 puts the other five into byte 2.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    /** A browser signing in on the sign-in page: the address it is sent on to. */
    private static String signInPage(String page, String user, String password) throws Exception {
        // A GET first checks that the page is a sign-in form before posting to it.
        assertTrue(get(page).contains("<form"));
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        // With redirects not followed, the 302 and its Location header stay readable instead of
        // being replaced by the next page.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            // Only the login is URL-encoded before being sent as a form field.
            o.write(("login=" + java.net.URLEncoder.encode(user, "UTF-8") + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        // The Location header is the address the server sends the browser on to, which the tests
        // hand to the app's WebView client.
        return c.getHeaderField("Location");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body as UTF-8; an error status makes getInputStream throw, which fails
        // the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Another device's request (challenge.aspx goes over https, as the app sends it). */
    private static String post(String url, String json) throws Exception {
        // Only a leading http: is turned into https:; the JSON is posted as the body without a
        // content type.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("^http:", "https:")).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as a positive number, and %032x pads to 32 hex digits
        // so that leading zero bytes are kept.
        return String.format("%032x", new java.math.BigInteger(1, d));
    }
}
