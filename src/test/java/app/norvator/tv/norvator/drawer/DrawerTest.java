/*
 * Drives the navigation drawer of the signed-in home screen under Robolectric: each test signs a
 * user in through LoginSteps, waits for the drawer list to fill, then reads its entries or taps
 * them through openFromDrawer and checks the Intent that would start next. The entries helper
 * reads DrawerElement items straight from the drawer ListView's adapter, and names drops the
 * dividers, so the asserted order is the adapter's order. All four tests share one StandIn class
 * rule and depend on the accounts it signs in.
 */
package app.norvator.tv.norvator.drawer;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.myaccount.MyAccountActivity;
import app.norvator.tv.norvator.webpage.WebPageActivity;

import static app.norvator.tv.norvator.homepage.HomePagesTest.find;
import static app.norvator.tv.norvator.homepage.HomePagesTest.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * A class-level rule, so one StandIn serves every test in the class; the Self-care and Help
     * test reads its server's base URL.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Keeps only the adapter items that are DrawerElement, in adapter order; any other item type
     * in the list is skipped.
     */
    static List<DrawerElement> entries(AbstractDrawerActivity activity) {
        ListView list = activity.findViewById(R.id.left_drawer_navigation);
        List<DrawerElement> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof DrawerElement) out.add((DrawerElement) list.getAdapter().getItem(i));
        return out;
    }

    static List<String> names(AbstractDrawerActivity activity) {
        List<String> out = new ArrayList<>();
        // Dividers open no section, so they are left out; every other entry type counts among the
        // names asserted below.
        for (DrawerElement e : entries(activity)) if (e.getType() != DrawerElement.ElementType.DIVIDER) out.add(e.getName());
        return out;
    }

    static M7HomeActivity home(String user, String password) throws Exception {
        M7HomeActivity home = (M7HomeActivity) LoginSteps.home(new Screens(), user, password);
        // Blocks until the drawer holds more than three DrawerElements, so the tests don't read a
        // list that is still being filled.
        StandIn.waitUntil(() -> entries(home).size() > 3);
        return home;
    }

    @Test
    public void eachEntryOpensItsSection() throws Exception {
        M7HomeActivity home = home("viewer@example.org", "secret1");
        assertEquals(Arrays.asList("Home", "Discover", "Live TV", "TV", "TV guide", "Replay", "Catch-up", "Recordings", "On demand", "Top picks",
                "New this week", "MovieGo", "MovieGo Unlimited", "Partners", "Antena Play", "Voyo", "Koolnet", "Other", "Self-care", "Help",
                "Settings", "Log out"),
                names(home));
        for (DrawerElement e : entries(home)) {
            if (e.getType() != DrawerElement.ElementType.ACTIVITY) continue;
            // Only the entry for M7HomeActivity, the screen on show, may be marked selected; the
            // entry name serves as the failure message.
            assertEquals(e.getName(), e.getDrawerClassName() == M7HomeActivity.class, e.isSelected());
            Intent next = openFromDrawer(home, e.getName());
            // Empties the activities recorded on home, so started Intents don't pile up from one
            // pass to the next.
            shadowOf(home).clearNextStartedActivities();
            assertEquals(e.getDrawerClassName().getName(), next.getComponent().getClassName());
            // the home pages come forward on a cleared task, the other sections stack on it
            boolean isHome = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            // Exactly Home and Discover must carry FLAG_ACTIVITY_CLEAR_TOP; any other activity
            // entry must start without it.
            assertEquals(e.getName(), e.getName().equals("Home") || e.getName().equals("Discover"), isHome);
        }
    }

    @Test
    public void selfCareAndHelpShowThePagesTheirSettingsName() throws Exception {
        M7HomeActivity home = home("viewer@example.org", "secret1");
        String[][] pages = {{"Self-care", "selfcare"}, {"Help", "faq"}};
        for (String[] p : pages) {
            Intent next = openFromDrawer(home, p[0]);
            shadowOf(home).clearNextStartedActivities();
            // The captured Intent is replayed into a real WebPageActivity, so the title and URL
            // checked below come from the extras the drawer put on it.
            WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, next).setup().get();
            assertEquals(p[0], page.getSupportActionBar().getTitle().toString());
            WebView web = find(page.getContentLayout(), WebView.class);
            // The loaded URL is the server's base URL plus the path in the pair's second column,
            // e.g. baseUrl + "faq" for Help.
            assertEquals(standIn.server().baseUrl() + p[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void logOutGoesBackToLogin() throws Exception {
        M7HomeActivity home = home("viewer@example.org", "secret1");
        Intent next = openFromDrawer(home, "Log out");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // not a relogin: the login screen takes the log-out path
        assertFalse(next.hasExtra(LoginActivity.SHOULD_ONLY_RELOGIN));
    }

    @Test
    public void headerGreetsTheSignedInUserAndOpensTheirAccount() throws Exception {
        M7HomeActivity home = home("basic@example.org", "secret2");
        TextView userName = home.findViewById(R.id.user_name);
        // The header name is filled in after sign-in, so it is polled rather than read once.
        StandIn.waitUntil(() -> "Bo Basic".contentEquals(userName.getText()));
        // My account is no entry of this flavour's "Other" section: the header's button opens it
        assertFalse(names(home).contains(home.getString(R.string.tab_my_account_name)));
        // Clicking the header's my_content view records the started Intent, which is read on the
        // next line.
        home.findViewById(R.id.my_content).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
