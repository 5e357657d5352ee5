/*
 * Checks that a favourite channel can be removed from the My Account screen through its view-all
 * page, running under Robolectric against the StandIn server. The test first opens My Account,
 * lays out its list repeatedly until the favourite-channels section shows two channels, and taps
 * that section's view-all button. It then builds the view-all activity from the captured intent,
 * removes one channel with a long click, the action-mode remove item and the dialog's positive
 * button. Last, it asks the data provider's EPG for favourites again, with the request cache
 * cleared, and expects only one left on the server.
 */
package app.norvator.tv.norvator.myaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.view_all.MyAccountViewAllActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * One server for the class; each test signs in again before it runs.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    /**
     * The data provider returned by signIn, kept for the check against the server at the end of
     * the test.
     */
    private DPi dp;

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test starts signed in as the same user.
        dp = standIn.signIn("viewer@example.org", "secret1");
    }

    private static void layOut(View v) {
        // Exact 1080 by 4000 specs make the list tall enough to bind its section rows as child
        // views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first search of the view tree for the action-mode item with the menu id; returns the
     * first match, or null when no item has that id.
     */
    private static ActionMenuItemView findMenuItem(View v, int id) {
        if (v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == id) {
            return (ActionMenuItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ActionMenuItemView found = findMenuItem(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void viewAllFavouriteChannelsRemovesTheSelectedOne() throws Exception {
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = c.get();
        RecyclerView list = account.getRecyclerView();
        // the section rows: find "Favourite channels" and its "view all" button
        AtomicReference<View> viewAll = new AtomicReference<>();
        // Each poll lays the list out again so newly loaded sections get views; the button is
        // captured in an AtomicReference because the lambda cannot assign a local.
        StandIn.waitUntil(() -> {
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.my_account_section_title);
                RecyclerView items = row.findViewById(R.id.my_account_section_grid_data);
                // The section must have exactly two channels, so the removal later can be seen as
                // a drop to one.
                if (title != null && account.getString(R.string.dash_favorite_channels).contentEquals(title.getText())
                        && items.getAdapter() != null && items.getAdapter().getItemCount() == 2) {
                    viewAll.set(row.findViewById(R.id.my_account_section_view_all_button));
                    return true;
                }
            }
            return false;
        });
        viewAll.get().performClick();
        // The intent the button started is reused to build the view-all activity with the same
        // extras.
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(MyAccountViewAllActivity.class.getName(), intent.getComponent().getClassName());

        // the user has seen the "remove" tip already
        account.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE).edit().putBoolean("remove", true).apply();
        MyAccountViewAllActivity all = Robolectric.buildActivity(MyAccountViewAllActivity.class, intent).setup().get();
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        StandIn.waitUntil(() -> {
            layOut(grid);
            // Both checks are needed: the adapter may hold two items before layout has attached
            // both rows.
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2;
        });
        // select the first channel with a long click, then "remove" in the action mode, then "yes"
        grid.getChildAt(0).performLongClick();
        // Idling the main looper lets the long click start the action mode and build its menu.
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuItemView remove = findMenuItem(all.getWindow().getDecorView(), R.id.menu_remove);
        assertNotNull(remove);
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remove item opens a confirmation dialog; its positive button confirms the removal.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> grid.getAdapter().getItemCount() == 1);

        // the stand-in no longer lists it
        dp.webRequest().clearCache();
        AtomicReference<List<String>> favs = new AtomicReference<>();
        // The subscriber stores the list it receives, and the test waits until that list has
        // arrived.
        dp.epg().getFavChannels().subscribe(favs::set);
        StandIn.waitUntil(() -> favs.get() != null);
        assertEquals(1, favs.get().size());
    }
}
