/*
 * Builds the ordered list of navigation-drawer entries for the current screen from flavor feature
 * flags, owner availability in shared preferences, PVR availability, the server self-care URL and
 * login state. initDrawerParts walks fixed sections in order (top pages, Live, feeds and On
 * Demand, Partners, Others). It adds a DrawerLabel plus DrawerListDivider before a section whose
 * flags are on, then DrawerActivity or action entries. Each entry's selected flag comes either
 * from the hosting activity's type or from intent extras. Those extras use the same keys that
 * getVODBundle and getFeedVODBundle write, so a screen opened from the drawer highlights its own
 * entry.
 */
package app.norvator.tv.norvator.drawer;

import android.os.Bundle;
import android.text.TextUtils;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.catchups.CatchupsActivity;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.feed.UFeed;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.discovery.DiscoveryActivity;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;
import app.norvator.tv.norvator.myaccount.MyAccountActivity;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewActivity;
import app.norvator.tv.norvator.replay.tabs.ReplayTabsActivity;
import app.norvator.tv.norvator.settings.SettingsActivity;
import app.norvator.tv.norvator.tv.LiveTvActivity;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;
import app.norvator.tv.norvator.vod.FeedActivity;
import app.norvator.tv.norvator.vod.pages.AntenaActivity;
import app.norvator.tv.norvator.vod.pages.KoolnetActivity;
import app.norvator.tv.norvator.vod.pages.SvodActivity;
import app.norvator.tv.norvator.vod.pages.TvodActivity;
import app.norvator.tv.norvator.vod.pages.VodActivity;
import app.norvator.tv.norvator.vod.pages.VoyoActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.List;

public class DrawerFactory {

    /**
     * Returns a new list on each call, and the order of the if blocks is the order shown in the
     * drawer. Page entries count as selected when the hosting activity is an instance of their
     * target class, so for example LiveTvActivity highlights "live_page".
     */
    static LinkedList<DrawerElement> initDrawerParts(AbstractDrawerActivity activity, List<Feed> feedList, DPi dp) {
        String tabName;

        LinkedList<DrawerElement> mTabsList = new LinkedList<>();

        if (dp.flavorConstants().getFEATURE_M7HOME()) {
            tabName = activity.getString(R.string.tab_m7home_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_home, M7HomeActivity.class, (activity instanceof M7HomeActivity), false, "m7home_page"));
        }

        if (dp.flavorConstants().getFEATURE_DISCOVERY()) {
            tabName = activity.getString(R.string.tab_discovery_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_discovery, DiscoveryActivity.class, (activity instanceof DiscoveryActivity), false, "discovery_page"));
        }

        // The Live heading appears when any of the three flags is on, even if the catchup owner
        // check below later drops the catchup entry, which would leave only the label and divider
        // when live and guide are both off.
        if (dp.flavorConstants().getFEATURE_TV_LIVE() || dp.flavorConstants().getFEATURE_TV_GUIDE() || dp.flavorConstants().getFEATURE_CATCHUP()) {
            // Live
            tabName = activity.getString(R.string.tab_live_name);
            mTabsList.add(new DrawerLabel(tabName));
            mTabsList.add(new DrawerListDivider());
        }

        if (dp.flavorConstants().getFEATURE_TV_LIVE()) {
            tabName = activity.getString(R.string.tab_tv_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_tv_live, LiveTvActivity.class, (activity instanceof LiveTvActivity), true, "live_page"));
        }

        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            tabName = activity.getString(R.string.tab_tv_guide_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_tv_guide, TvGuideTabsActivity.class, (activity instanceof TvGuideTabsActivity), true, "tvguide_page"));
        }

        if (dp.flavorConstants().getFEATURE_REPLAY_PAGE()) {
            tabName = activity.getString(R.string.tab_replay_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_replay, ReplayTabsActivity.class, (activity instanceof ReplayTabsActivity), true, "replay_page"));
        }

        // Catchup needs both the flag and at least one CATCHUP owner stored in shared preferences.
        if (dp.flavorConstants().getFEATURE_CATCHUP() && UOwner.isThereOwnerByType(OwnersType.CATCHUP, dp.sharedPrefs())) {
            tabName = activity.getString(R.string.tab_catchups_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_catchup, CatchupsActivity.class, (activity instanceof CatchupsActivity), true, "catchup_page"));
        }

        // No flavor flag guards recordings: the entry appears when either network or local PVR is
        // reported available.
        if (UPvr.isNpvrAvailable(dp) ||
                UPvr.isLpvrAvailable(dp)) {
            tabName = activity.getString(R.string.tab_npvr);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_pvr, RecordingsOverviewActivity.class, (activity instanceof RecordingsOverviewActivity), true, "pvr_page"));
        }

        if (dp.flavorConstants().getFEATURE_TVOD() || dp.flavorConstants().getFEATURE_SVOD()) {
            // On Demand
            tabName = activity.getString(R.string.tab_on_demand_name);
            mTabsList.add(new DrawerLabel(tabName));
            mTabsList.add(new DrawerListDivider());
        }

        // Feed entries need a non-empty list and the main-menu flag; each one reuses the TVOD icon
        // and carries its adult flag from UFeed.
        if (!feedList.isEmpty() && dp.flavorConstants().getVOD_FEED_IN_MAIN_MENU()) {
            // Reads the feed under the key getFeedVODBundle writes, so a FeedActivity opened from
            // this drawer marks the entry whose name equals its feed's name; with no extra,
            // selectedName falls back to "".
            Feed selectedFeed = (Feed) activity.getIntent().getSerializableExtra("FeedVodActivity.extra_feed");
            String selectedName = selectedFeed != null ? selectedFeed.getName() : "";

            for (Feed feed : feedList) {
                tabName = feed.getName();
                mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_tvod, FeedActivity.class, (feed.getName().equals(selectedName)), true, "feed_vod_page", getFeedVODBundle(feed), UFeed.isAdult(feed)));
            }
        }

        // Left null when the intent has no VOD type; the catch also keeps it null if the extra
        // under that key is not an OwnersType, in which case no VOD or partner entry is selected.
        OwnersType type = null;
        try {
            type = (OwnersType) activity.getIntent().getSerializableExtra("VodActivity.extra_type");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // TVOD and SVOD each need their flag plus a stored owner of that type; the entry is
        // selected when the intent's type matches, as written by getVODBundle.
        if (dp.flavorConstants().getFEATURE_TVOD() && UOwner.isThereOwnerByType(OwnersType.TVOD, dp.sharedPrefs())) {
            tabName = activity.getString(R.string.tab_tvod_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_tvod, TvodActivity.class, (type == OwnersType.TVOD), true, "moviego_page", getVODBundle(activity.getString(R.string.tab_tvod_name), OwnersType.TVOD)));
        }

        if (dp.flavorConstants().getFEATURE_SVOD() && UOwner.isThereOwnerByType(OwnersType.SVOD, dp.sharedPrefs())) {
            tabName = activity.getString(R.string.tab_svod_name);
            mTabsList.add(new DrawerActivity(tabName, R.drawable.drawer_svod, SvodActivity.class, (type == OwnersType.SVOD), true, "moviegounl_page", getVODBundle(activity.getString(R.string.tab_svod_name), OwnersType.SVOD)));
        }

        if (dp.flavorConstants().getFEATURE_ANTENA() || dp.flavorConstants().getFEATURE_VOYO() || dp.flavorConstants().getFEATURE_KOOLNET()) {
            // Partners
            tabName = activity.getString(R.string.tab_partners_name);
            mTabsList.add(new DrawerLabel(tabName));
            mTabsList.add(new DrawerListDivider());
        }

        if (dp.flavorConstants().getFEATURE_ANTENA()) {
            tabName = activity.getString(R.string.tab_antena_play_name);
            // Partner entries use the constructor without an icon and depend only on their flag,
            // with no owner check.
            mTabsList.add(new DrawerActivity(tabName, AntenaActivity.class, (type == OwnersType.ANTENA), true, "antena_page", getVODBundle(activity.getString(R.string.tab_antena_play_name), OwnersType.ANTENA)));
        }

        if (dp.flavorConstants().getFEATURE_VOYO()) {
            tabName = activity.getString(R.string.tab_voyo_name);
            mTabsList.add(new DrawerActivity(tabName, VoyoActivity.class, (type == OwnersType.VOYO), true, "voyo_page", getVODBundle(activity.getString(R.string.tab_voyo_name), OwnersType.VOYO)));
        }

        if (dp.flavorConstants().getFEATURE_KOOLNET()) {
            tabName = activity.getString(R.string.tab_koolnet_name);
            mTabsList.add(new DrawerActivity(tabName, KoolnetActivity.class, (type == OwnersType.KOOLNET), true, "koolnet_page", getVODBundle(activity.getString(R.string.tab_koolnet_name), OwnersType.KOOLNET)));
        }

        // Others
        tabName = activity.getString(R.string.tab_others_name);
        mTabsList.add(new DrawerLabel(tabName));
        mTabsList.add(new DrawerListDivider());

        // When this flag is off, DrawerHandler.initHeader offers My Account from the header
        // instead, so the two places are complementary.
        if (dp.flavorConstants().getFEATURE_MY_ACCOUNT_IN_OTHERS_SECTION_DRAWER()) {
            tabName = activity.getString(R.string.tab_my_account_name);
            mTabsList.add(new DrawerActivity(tabName, MyAccountActivity.class, (activity instanceof MyAccountActivity), true, "dashboard_page"));
        }

        String selfcareUrl = dp.serverParams().getSelfCareUrl();
        // Self-care is shown only when the server parameters give a non-empty URL, whether null or
        // "".
        if (!TextUtils.isEmpty(selfcareUrl)) {
            tabName = activity.getString(R.string.tab_self_care_name);
            mTabsList.add(new DrawerSelfCareAction(tabName, selfcareUrl));
        }
        if (dp.flavorConstants().getFAQ_HACK()) {
            tabName = activity.getString(R.string.tab_faq_name);
            String faqURL = dp.flavorConstants().getFaqURL();
            mTabsList.add(new DrawerFaqAction(tabName, faqURL));
        }

        tabName = activity.getString(R.string.tab_settings_name);
        // Settings is always present and is reported under the stats name "about_page".
        mTabsList.add(new DrawerActivity(tabName, SettingsActivity.class, (activity instanceof SettingsActivity), true, "about_page"));

        // Logout is listed only for a logged-in user; DrawerHandler handles its LOGOUT type
        // directly instead of starting an activity.
        if (dp.permissionManager().isLoggedIn()) {
            tabName = activity.getString(R.string.log_out);
            mTabsList.add(new DrawerLogOutAction(tabName, false));
        }

        return mTabsList;
    }

    public static Bundle getVODBundle(String tabName, OwnersType type) {
        Bundle bundle = new Bundle();
        bundle.putString("VodActivity.extra_title", tabName);
        bundle.putSerializable("VodActivity.extra_type", type);
        return bundle;
    }

    /**
     * Marks the target VOD screen as a FEED tab and passes the feed itself, which initDrawerParts
     * later matches by name.
     */
    private static Bundle getFeedVODBundle(Feed feed) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FeedVodActivity.extra_feed", feed);
        bundle.putSerializable("VodActivity.extra_tab_type", VodActivity.TabType.FEED);
        return bundle;
    }
}
