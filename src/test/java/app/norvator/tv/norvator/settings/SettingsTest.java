/*
 * Exercises the screens reached from Settings under Robolectric, signing in before every test.
 * Most screens are reached by clicking their Settings row and building the activity from the
 * intent that click started. Assertions look at the screens' data bindings, found by walking the
 * view tree. They also read what the providers hold afterwards, from shared preferences or from a
 * server fetch with the request cache cleared. Timing is driven by hand: idle advances the main
 * looper by 100 ms, StandIn.waitUntil polls, and waitMoving also sleeps in real time for the
 * lockout test, which pauses the Choreographer.
 */
package app.norvator.tv.norvator.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding;
import app.norvator.tv.norvator.databinding.ParentalControlActivityBinding;
import app.norvator.tv.norvator.databinding.ParentalControlPinActivityBinding;
import app.norvator.tv.norvator.databinding.PgActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.PublishedDeveloperInformationBinding;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.logged_devices.LoggedDevicesActivity;
import app.norvator.tv.norvator.mobile_data_usage.MobileDataUsageActivity;
import app.norvator.tv.norvator.parentalcontrol.ParentalControlActivity;
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity;
import app.norvator.tv.norvator.parentalguidance.PGActivity;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens reached from Settings, against the stand-in: developer information and its hidden
 * dialog, parental control (PIN, guidance level), logged devices and mobile data use.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();
    private DPi dp;

    @Before
    public void logIn() throws Exception {
        // Runs before each test so dp is set before any screen is opened.
        dp = standIn.signIn("viewer@example.org", "secret1");
    }

    /** Lets a few frames pass, so pending data bindings run as they would on a device. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks a row of Settings and starts the screen it asks for with the intent it built. */
    private static <T extends Activity> T openFromSettings(int rowId, Class<T> screen) {
        // A new SettingsActivity is built each time, and idle() runs before the click so pending
        // bindings reach the rows first.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        settings.findViewById(rowId).performClick();
        return next(settings, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the next started intent and fails unless it names the expected screen. The
        // screen is then built from that same intent so it receives its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The data binding of the given class among the activity's views. */
    private static <T extends ViewDataBinding> T binding(Activity a, Class<T> type) {
        T found = find(a.getWindow().getDecorView(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    private static <T extends ViewDataBinding> T find(View v, Class<T> type) {
        // Depth-first pre-order search in which the first view whose attached binding has the
        // requested type wins. Views with no binding are passed over.
        ViewDataBinding b = DataBindingUtil.getBinding(v);
        if (type.isInstance(b)) return type.cast(b);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T findView(View v, Class<T> type) {
        // The same walk as find, but it matches the view's own class, so the first CompoundButton
        // in tree order is returned.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** StandIn.waitUntil, but the clock moves on with real time (frames are paused). */
    private static void waitMoving(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The wait gives up after 20 seconds of wall time. Each round advances the looper clock by
        // 20 ms and also sleeps 20 ms, so paused frames and work off the main thread both move on.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private <T> T fetch(Observable<T> o) throws Exception {
        // Clearing the request cache first makes the value come from the server rather than an
        // earlier answer. The wait ends on the first non-null emission.
        dp.webRequest().clearCache();
        AtomicReference<T> got = new AtomicReference<>();
        o.subscribe(got::set);
        StandIn.waitUntil(() -> got.get() != null);
        return got.get();
    }

    private static void layOut(View v) {
        // Measures and lays out at exactly 1080 by 1920 so the list or spinner gets its children
        // even if the window never laid it out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void developerInformationOpensItsHiddenDialogsOnTheFifthTap() {
        DeveloperInformationActivity info = openFromSettings(R.id.developer_information, DeveloperInformationActivity.class);
        PublishedDeveloperInformationBinding page = binding(info, PublishedDeveloperInformationBinding.class);
        idle();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Four taps must leave the latest dialog the same. The identity check also holds when no
        // dialog existed before, since both sides are then null.
        for (int i = 0; i < 4; i++) page.textPoweredContent.performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());
        page.textPoweredContent.performClick();
        AlertDialog idx = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(idx.isShowing());
        idle();
        EditText newId = idx.findViewById(R.id.new_id_edit_text);
        newId.setText("42");
        idx.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stored ID is the configured prefix followed by the typed text, so a prefix P gives
        // P42.
        assertEquals(dp.configModel().getIdxIdPrefix() + "42", dp.sharedPrefs().getIdxId());

        // the QoS switch shows without the password once QoS is on, and turns it off
        dp.sharedPrefs().setShowQoS(true);
        // Five taps on the developer text open the QoS dialog, and because QoS is already on, its
        // switch shows at once.
        for (int i = 0; i < 5; i++) page.textDeveloper.performClick();
        AlertDialog qos = (AlertDialog) ShadowDialog.getLatestDialog();
        CompoundButton showQos = qos.findViewById(R.id.show_qos_stats_switch);
        assertEquals(View.VISIBLE, showQos.getVisibility());
        // Unchecking the switch writes the preference immediately, without pressing a dialog
        // button.
        showQos.setChecked(false);
        assertFalse(dp.sharedPrefs().showQoS());
    }

    @Test
    public void theTrustBadgeImprovementProgramSwitchesUsageStatistics() {
        // The current analytics state is read first, so the test holds whichever way it starts.
        boolean sending = dp.analytics().isEnabled();
        CustomOtbActivity badge = openFromSettings(R.id.trust_badge_page, CustomOtbActivity.class);
        CompoundButton improvementProgram = findView(badge.getWindow().getDecorView(), CompoundButton.class);
        assertEquals(sending, improvementProgram.isChecked());
        // Each click flips the switch and analytics together, and the second click restores the
        // starting state.
        improvementProgram.performClick();
        assertEquals(!sending, dp.analytics().isEnabled());
        improvementProgram.performClick();
        assertEquals(sending, dp.analytics().isEnabled());
    }

    @Test
    public void threeWrongPinsLockThePinScreenForAMinute() throws Exception {
        // frames (and the lockout's countdown) only as the clock moves
        ShadowChoreographer.setPaused(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ParentalPinActivity.checkParentalPin(settings, 7);
        ParentalPinActivity pinScreen = next(settings, ParentalPinActivity.class);
        ParentalControlPinActivityBinding pin = binding(pinScreen, ParentalControlPinActivityBinding.class);
        // The test waits for loading to end before typing, then waits again after each wrong PIN
        // until its check finishes.
        waitMoving(() -> !pin.getVm().isProgressVisible());
        for (String wrong : new String[]{"1111", "2222", "3333"}) {
            pin.pin.setText(wrong);
            waitMoving(() -> !pin.getVm().isProgressVisible());
        }
        assertTrue(pin.getVm().isTooManyVisible());
        // the right PIN is not taken during the lockout
        pin.pin.setText("1234");
        // idle() lets the typed PIN be handled, and the screen must still be open afterwards.
        idle();
        assertFalse(pinScreen.isFinishing());
        // The looper clock moves on by 61 seconds, one more than the minute, so the countdown ends
        // and the lockout message goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(pin.getVm().isTooManyVisible());
        pin.pin.setText("1234");
        waitMoving(pinScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneLetsThePinChange() throws Exception {
        ParentalControlActivity control = openFromSettings(R.id.parental_control, ParentalControlActivity.class);
        ParentalControlActivityBinding controlBinding = binding(control, ParentalControlActivityBinding.class);
        // The change-PIN button is visible only once the control screen has loaded.
        StandIn.waitUntil(() -> controlBinding.changePin.getVisibility() == View.VISIBLE);
        controlBinding.changePin.performClick();
        ParentalPinActivity pinScreen = next(control, ParentalPinActivity.class);
        ParentalControlPinActivityBinding pin = binding(pinScreen, ParentalControlPinActivityBinding.class);
        StandIn.waitUntil(() -> !pin.getVm().isProgressVisible());

        pin.pin.setText("9999");
        // A wrong current PIN shows the error and keeps the screen in the CHANGE state.
        StandIn.waitUntil(() -> pin.getVm().isErrorMessageVisible());
        assertEquals(ParentalPinActivity.State.CHANGE, pin.getVm().getState());

        pin.pin.setText("1234");
        // The right current PIN moves the screen to NEW. The new PIN is then typed twice, and
        // matching entries finish the screen.
        StandIn.waitUntil(() -> pin.getVm().getState() == ParentalPinActivity.State.NEW);
        pin.pin.setText("2468");
        // The first entry of the new PIN switches to VERIFY without any wait.
        assertEquals(ParentalPinActivity.State.VERIFY, pin.getVm().getState());
        pin.pin.setText("2468");
        StandIn.waitUntil(pinScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        // The new PIN is read back from the server with the cache cleared.
        assertEquals("2468", fetch(dp.parentalControlDataAccess().getParentalPIN()));
    }

    @Test
    public void parentalGuidanceSetsTheLevelOnTheServer() throws Exception {
        ParentalControlActivity control = openFromSettings(R.id.parental_control, ParentalControlActivity.class);
        ParentalControlActivityBinding controlBinding = binding(control, ParentalControlActivityBinding.class);
        StandIn.waitUntil(() -> controlBinding.setParentalGuidance.getVisibility() == View.VISIBLE);
        controlBinding.setParentalGuidance.performClick();
        PGActivity pg = next(control, PGActivity.class);
        PgActivityLayoutBinding pgBinding = binding(pg, PgActivityLayoutBinding.class);
        StandIn.waitUntil(() -> pgBinding.pgSwitch.isChecked() && !pgBinding.getIsLoading().get());
        // the viewer's level on the stand-in is 2, which asks the PIN for content rated 6 and up
        assertEquals(6, (int) (Integer) pgBinding.pgLevelSpinner.getSelectedItem());

        // switched off: level 0 on the server
        pgBinding.pgSwitch.performClick();
        StandIn.waitUntil(() -> !pgBinding.getIsLoading().get());
        assertEquals(0, (int) fetch(dp.pgDataAccess().getPGLevel()));
        // The spinner's parent container is hidden while guidance is off.
        assertEquals(View.GONE, ((View) pgBinding.pgLevelSpinner.getParent()).getVisibility());

        // switched on again, then a level picked from the spinner
        pgBinding.pgSwitch.performClick();
        StandIn.waitUntil(() -> pgBinding.pgSwitch.isChecked() && !pgBinding.getIsLoading().get());
        // The expected level is read from the adapter at this position rather than hard-coded.
        int position = 4;
        long t = android.os.SystemClock.uptimeMillis();
        // A touch down and up comes before setSelection, as a user's touch would. layOut and idle
        // then let the selection be handled.
        pgBinding.pgLevelSpinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pgBinding.pgLevelSpinner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        pgBinding.pgLevelSpinner.setSelection(position);
        layOut(pgBinding.pgLevelSpinner);
        idle();
        StandIn.waitUntil(() -> !pgBinding.getIsLoading().get());
        assertEquals((int) (Integer) pgBinding.pgLevelSpinner.getAdapter().getItem(position), (int) fetch(dp.pgDataAccess().getPGLevel()));
    }

    @Test
    public void aRemovedDeviceNoLongerLists() throws Exception {
        LoggedDevicesActivity devices = openFromSettings(R.id.connected_device, LoggedDevicesActivity.class);
        RecyclerView list = devices.findViewById(R.id.listDevices);
        // The list is laid out again on every poll, because its rows appear only after measure and
        // layout.
        StandIn.waitUntil(() -> {
            layOut(list);
            return list.getChildCount() > 0;
        });
        // This is the device's own ID, used at the end to check that this device is still listed.
        String ownId = dp.requestsHelper().getDeviceIdObj();
        List<LoggedDevice> before = fetch(dp.devicesList().getDevicesList().toObservable());
        LoggedDeviceListSingleElementBinding row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            LoggedDeviceListSingleElementBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            // The last laid-out row with a visible trash icon is the one that gets removed.
            if (b.trashIcon.getVisibility() == View.VISIBLE) row = b;
        }
        int shown = list.getAdapter().getItemCount();
        idle();
        row.trashIcon.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog removes the device, and the wait then lays the list out again
        // until exactly one row is gone.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> {
            layOut(list);
            return list.getAdapter().getItemCount() == shown - 1;
        });
        List<LoggedDevice> after = fetch(dp.devicesList().getDevicesList().toObservable());
        // The server's list must also shrink by exactly one.
        assertEquals(before.size() - 1, after.size());
        boolean ownStillThere = false;
        // The OR keeps the flag true once any ID matches.
        for (LoggedDevice d : after) ownStillThere |= d.getId().equals(ownId);
        assertTrue(ownStillThere);
    }

    @Test
    public void mobileDataWifiOnlyLocksTheQualityChoice() {
        MobileDataUsageActivity mobile = openFromSettings(R.id.cellular_data_usage, MobileDataUsageActivity.class);
        RecyclerView qualities = mobile.findViewById(R.id.quality_chooser_rv);
        layOut(qualities);
        // The second quality row is chosen, and the restriction it stores is 1500000.
        qualities.getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals(1500000, dp.sharedPrefs().getMobileDataRestriction());

        android.widget.CompoundButton wifiOnly = findView(mobile.getWindow().getDecorView(), android.widget.CompoundButton.class);
        // Turning Wi-Fi only on sets the cellular block flag, and the list is laid out again
        // before the next click.
        wifiOnly.setChecked(true);
        assertTrue(dp.sharedPrefs().isBlockStreamViaCellular());
        idle();
        layOut(qualities);
        qualities.getChildAt(0).findViewById(R.id.container).performClick();
        // The click on the first row must leave the stored restriction unchanged while cellular
        // streaming is blocked.
        assertEquals(1500000, dp.sharedPrefs().getMobileDataRestriction());
    }
}
