/*
 * Drives the pick-and-mix flow end to end under Robolectric. It opens the picks screen from the
 * settings entry, checks which offered channels start out picked, and changes picks against the
 * offer's limit. It then saves through the overview and PIN screens and reopens the picks screen
 * to confirm the saved picks come back. The helpers share no state: each one lays out the live
 * RecyclerView before reading it, and picked asks the activity's presenter, reached by reflection,
 * which of the shown names it holds selected. The test's steps must run in order, because each
 * later assertion depends on the picks that earlier clicks left.
 */
package app.norvator.tv.norvator.pick_mix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.ActivityPickMixBinding;
import app.norvator.tv.norvator.databinding.PickMixPinActivityBinding;
import app.norvator.tv.norvator.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickMixTest {

    /**
     * Class-level rule shared by every test here; setUp signs in through it before each test, so
     * each test starts from a signed-in session.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.signIn("viewer@example.org", "secret1");
    }

    private static List<String> names(RecyclerView rv) {
        // Measures and lays out the list at a fixed 1080 by 4000 pixels so its rows exist before
        // they are read; getChildCount counts only bound rows, so an item laid out below that
        // height would not appear in the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row must hold a TextView with the id name, otherwise the next line throws a
            // NullPointerException.
            TextView name = rv.getChildAt(i).findViewById(R.id.name);
            out.add(name.getText().toString());
        }
        return out;
    }

    private static void clickChannel(ActivityPickMixBinding b, String name) {
        RecyclerView rv = b.channelList;
        // Lays the list out first and discards the names, so the rows to search exist.
        names(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (((TextView) item.findViewById(R.id.name)).getText().toString().equals(name)) {
                // The click goes to the row's container view, and the main looper is idled so the
                // click handler and any posted UI updates run before the caller asserts.
                item.findViewById(R.id.container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out row carries the name, which fails the test.
        throw new AssertionError(name + " not offered");
    }

    /** Settings' pick & mix entry, once the offers have come. */
    private static PickMixActivity openFromSettings() throws Exception {
        // setup drives the settings activity through create, start and resume; the wait for
        // VISIBLE keeps the click from landing on a hidden entry.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StandIn.waitUntil(() -> settings.findViewById(R.id.pick_mix).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.pick_mix).performClick();
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target and then builds PickMixActivity from that same intent, keeping any extras the
        // settings screen set.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PickMixActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickMixActivity.class, intent).setup().get();
    }

    private static ActivityPickMixBinding binding(PickMixActivity a) {
        // The binding is attached to the container view, reached from the save button through the
        // root view.
        return android.databinding.DataBindingUtil.getBinding(a.findViewById(R.id.saveBtn).getRootView().findViewById(R.id.container));
    }

    /** The channels the picks screen shows picked, once it has loaded. */
    private static List<String> picked(PickMixActivity a, ActivityPickMixBinding b) throws Exception {
        // Waits until the adapter holds at least one channel, so an empty list is never read as
        // nothing picked.
        StandIn.waitUntil(() -> b.channelList.getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        // Keeps the on-screen order and filters it by the presenter's isSelected, so the result
        // lists picks in list order, not in the order they were picked.
        for (String name : names(b.channelList)) if (((PickMixPresenter) presenter(a)).isSelected(name)) out.add(name);
        return out;
    }

    private static Object presenter(PickMixActivity a) throws Exception {
        // The presenter field is private and is read by reflection; renaming it in PickMixActivity
        // breaks this helper at run time.
        java.lang.reflect.Field f = PickMixActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        return f.get(a);
    }

    @Test
    public void aChoiceSavedBehindThePinIsWhatThePickScreenShowsNext() throws Exception {
        PickMixActivity a = openFromSettings();
        ActivityPickMixBinding b = binding(a);
        assertEquals(Arrays.asList("Music Wave", "Docu World"), picked(a, b));   // waits for the list
        assertEquals(Arrays.asList("Norvator Sport", "Music Wave", "Docu World"), names(b.channelList));
        // The header string takes the picked count and then the offer's limit, here 2 of 2.
        assertEquals(a.getString(R.string.pick_mix_head, 2, 2), b.headerText.getText().toString());

        // the offer's limit: a third channel is refused
        clickChannel(b, "Norvator Sport");
        // With 2 picked and a limit of 2, tapping the one unpicked channel raises the too-many
        // toast carrying the limit and leaves the picks as they were.
        assertEquals(a.getString(R.string.pick_mix_too_many, 2), ShadowToast.getTextOfLatestToast());
        // swap one pick
        clickChannel(b, "Docu World");
        // Unpicking one drops the header to 1 of 2, which frees the slot the next click fills.
        assertEquals(a.getString(R.string.pick_mix_head, 1, 2), b.headerText.getText().toString());
        clickChannel(b, "Norvator Sport");
        // Because picks come back in list order, the newly picked first channel now leads.
        assertEquals(Arrays.asList("Norvator Sport", "Music Wave"), picked(a, b));

        // Save opens the overview screen; the PIN screen further on confirms the write.
        b.saveBtn.performClick();
        Intent toOverview = shadowOf(a).getNextStartedActivity();
        assertEquals(PickMixOverviewActivity.class.getName(), toOverview.getComponent().getClassName());
        PickMixOverviewActivity overview = Robolectric.buildActivity(PickMixOverviewActivity.class, toOverview).setup().get();
        // The overview head gets an offer title, and the grid gets one child per pick, 2 here.
        assertEquals(overview.getString(R.string.pick_mix_overview_head, "Pick 2"),
                ((TextView) overview.findViewById(R.id.headerText)).getText().toString());
        assertEquals(2, overview.pickedGrid.getChildCount());

        overview.findViewById(R.id.saveBtn).performClick();
        Intent toPin = shadowOf(overview).getNextStartedActivity();
        assertEquals(PickMixPinActivity.class.getName(), toPin.getComponent().getClassName());
        PickMixPinActivity pin = Robolectric.buildActivity(PickMixPinActivity.class, toPin).setup().get();
        // The PIN screen's binding is found on the first child of the content frame, where
        // setContentView places the layout root.
        PickMixPinActivityBinding pb = android.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) pin.findViewById(android.R.id.content)).getChildAt(0));
        // a wrong PIN saves nothing
        pb.pin.setText("9999");
        pb.confirmBtn.performClick();
        // The mismatch message may appear only after the check completes, hence the wait before
        // asserting that the screen stayed open.
        StandIn.waitUntil(() -> pb.message.getText().toString().equals(pin.getString(R.string.entered_pin_doesn_t_match_n_enter_pin_again)));
        assertFalse(pin.isFinishing());
        pb.pin.setText("0000");
        pb.confirmBtn.performClick();
        StandIn.waitUntil(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // the result closes the overview and the picks screen
        shadowOf(overview).receiveResult(toPin, Activity.RESULT_OK, null);
        assertTrue(overview.isFinishing());
        shadowOf(a).receiveResult(toOverview, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        // next time: the saved picks, and the overview shows them
        PickMixActivity again = openFromSettings();
        ActivityPickMixBinding b2 = binding(again);
        assertEquals(Arrays.asList("Norvator Sport", "Music Wave"), picked(again, b2));
        b2.saveBtn.performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        List<String> shown = new ArrayList<>();
        // The overview intent carries the picks as a parcelable list under the contract's key, and
        // their titles must match the saved picks in order.
        for (Object c : next.getParcelableArrayListExtra(PickMixContract.Companion.getPICKED_KEY()))
            shown.add(((app.norvator.tv.norvator.ds.models.channel.Channel) c).getTitle());
        assertEquals(Arrays.asList("Norvator Sport", "Music Wave"), shown);

        // unpick both from their slots and pick one again: the emptied second slot unpicks nothing
        b2.pickedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        b2.pickedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickChannel(b2, "Music Wave");
        // After one new pick, slot 1 is empty, and clicking it must leave that pick in place, so
        // the header reads 1 of 2.
        b2.pickedList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Music Wave"), picked(again, b2));
        assertEquals(again.getString(R.string.pick_mix_head, 1, 2), b2.headerText.getText().toString());
    }
}
