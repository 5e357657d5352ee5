/*
 * Turns an incoming launch intent (a deep link or a reminder notification) into navigation to one
 * screen of the app. openView parses the intent's data string into local values: either a
 * query-style link (?key=value&...) or a slash-separated path whose first segment picks the tab.
 * It then hands everything to open, which switches on the tab name, checks flavor feature flags
 * and falls back to the home page. Some targets start at once; others wait on an RxJava lookup
 * through the data provider, and the launching activity is finished either right away by open or
 * later inside that subscription.
 */
package app.norvator.tv.norvator.webpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.catchups.CatchupsActivity;
import app.norvator.tv.norvator.common.SubscriptionManager;
import app.norvator.tv.norvator.drawer.DrawerFactory;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;
import app.norvator.tv.norvator.ds.models.vod.VodType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.field_search.FieldSearchActivity;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.homepage.discovery.DiscoveryActivity;
import app.norvator.tv.norvator.introduction.IntroductionActivity;
import app.norvator.tv.norvator.myaccount.MyAccountActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.LiveTvActivity;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;
import app.norvator.tv.norvator.vod.FeedActivity;
import app.norvator.tv.norvator.vod.OwnerActivity;
import app.norvator.tv.norvator.vod.pages.AntenaActivity;
import app.norvator.tv.norvator.vod.pages.KoolnetActivity;
import app.norvator.tv.norvator.vod.pages.SvodActivity;
import app.norvator.tv.norvator.vod.pages.TvodActivity;
import app.norvator.tv.norvator.vod.pages.VoyoActivity;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class OpenStartViewUtil {

    private static final String TAG = "OpenStartViewUtil";

    /**
     * Each value is matched against the first path segment (or set from a query key) and selects a
     * case in open; "vod" expects a sub-tab segment next, while "video-on-demand" is reached
     * through an id or series-id segment or a vid/externalvid query key.
     */
    private static final String TAB_NAME_INTRODUCTION       = "introduction";
    private static final String TAB_NAME_DISCOVERY          = "discovery";
    private static final String TAB_NAME_LIVE               = "live";
    private static final String TAB_NAME_TV_GUIDE           = "tv-guide";
    private static final String TAB_NAME_CATCHUP            = "aired-shows";
    private static final String TAB_NAME_CHANNEL_DETAILS    = "channel";
    private static final String TAB_NAME_PLAY_CHANNEL       = "play-channel";
    private static final String TAB_NAME_VOD_GENERIC        = "vod";
    private static final String TAB_NAME_VOD                = "video-on-demand";
    private static final String TAB_NAME_MY_ACCOUNT         = "my-account";
    private static final String TAB_NAME_SUBSCRIPTION       = "subscription-page";
    private static final String TAB_NAME_SURPRISE_ME        = "surprise-me";
    private static final String TAB_NAME_SEARCH             = "search";


    /**
     * The name is misleading: percent encoded string is converted to the Unicode string.
     * Will return null if an error occured.
     */
    @Nullable
    private static String decodeUrl(String stringToDecode) {
        String decodedUrl = null;
        try {
            // URLDecoder also turns '+' into a space, so a literal plus must arrive as %2B.
            decodedUrl = URLDecoder.decode(stringToDecode, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            decodedUrl = null;
        }
        return decodedUrl;
    }

    /**
     * Intent whose data string and extras openView reads.
     */
    private Intent intent;
    /**
     * Activity used to read string resources, start the target screen and be finished once
     * navigation has been handed off.
     */
    private Activity activity;
    /**
     * Data provider giving flavor feature flags, the permission check, EPG and VOD lookups.
     */
    private DPi dp;

    public OpenStartViewUtil(Intent intent, Activity activity, DPi dp) {
        this.intent = intent;
        this.activity = activity;
        this.dp = dp;
    }


    /**
     * Pulls the tab and its arguments out of the intent and always ends in exactly one call to
     * open; every value stays null or zero unless the link sets it.
     */
    public void openView() {
        String mTabName = null;
        String mProgramLocId = null;
        String mMovieId = null;
        String vodTabName = null;
        Long mLangStationId = 0L;
        String mOwnerId = null;
        String mChannelName = null;
        long mStartTime = 0;

        String searchType = null;
        String searchExpression = null;

        String vodFilter = null;
        String vodFilterName = null;
        String seriesId = null;
        String vodFeedId = null;


        String data = intent.getDataString();
        Bundle extra = intent.getExtras();
        if (data != null) {
            // Base prefix built from the app scheme resource; a link that contains "http" while
            // the scheme does not is treated as a web link and gets the web prefix instead.
            String scheme = activity.getString(R.string.application_scheme) + "://";
            if (!scheme.contains("http") && data.contains("http"))
                scheme = "https://tvgo.example/";

            String host = "";
            String hostDefault = activity.getString(R.string.application_host);
            String hostSt = activity.getString(R.string.application_host_st);
            // The alternate host is tested first, so it wins when both host strings appear in the
            // link.
            if (data.contains(hostSt))
                host = hostSt;
            else if (data.contains(hostDefault))
                host = hostDefault;
            // Only a matched host (an empty host has length 0) gets the page fragment appended, so
            // custom-scheme links without a host are stripped of the scheme alone.
            if (host.length() > 2)
                host += "/#!open-on-mobile/";

            String prefix = scheme + host;
            data = data.length() >= prefix.length() ? data.substring(prefix.length()) : "";
            if (data.length() > 0) {
                String[] params = data.split("/");
                mTabName = params.length > 0 ? params[0] : "";

                // query style link: ?key=value&key=value
                if (mTabName.startsWith("?")) {
                    // Pairs are split on '&' and then '='; a pair without exactly one '=' (for
                    // example a value that itself contains '=') has length other than 2 and is
                    // skipped. Later keys overwrite earlier ones, so with both channel and vid the
                    // last one decides the tab.
                    String[] parameters = mTabName.substring(1).split("&");
                    for (String parameterString : parameters) {
                        String[] parameter = parameterString.split("=");
                        if (parameter.length == 2) {
                            String value = parameter[1];
                            switch (parameter[0]) {
                                case "channel":
                                    mTabName = TAB_NAME_CHANNEL_DETAILS;
                                    mChannelName = decodeUrl(value);
                                    break;
                                case "time":
                                    // Only channel and time values are percent-decoded; vid,
                                    // externalvid and owner values are passed as they appear.
                                    mStartTime = parseISO8601dateFromLink(decodeUrl(value));
                                    break;
                                case "vid":
                                case "externalvid":
                                    mTabName = TAB_NAME_VOD;
                                    mMovieId = value;
                                    break;
                                case "owner":
                                    mOwnerId = value;
                                    break;
                            }
                        }
                    }
                    // Returns early, so a query-style link never reads the notification extras and
                    // mProgramLocId stays null here.
                    open(mTabName, mMovieId, mChannelName, mLangStationId, mStartTime, mProgramLocId, mOwnerId, vodTabName, searchType, searchExpression, vodFilter, vodFilterName, seriesId, vodFeedId);
                    return;
                }

                if (params.length > 1) {
                    if (params[1].equals("channel")) {
                        if (params.length > 2) {
                            try {
                                // A non-numeric station id falls back to 0, which goToChannel
                                // treats as no station id.
                                mLangStationId = Long.parseLong(params[2]);
                            } catch (NumberFormatException e) {
                                mLangStationId = 0L;
                            }
                        }
                    } else if (params[1].equals("id")) {
                        if (params.length > 2)
                            mMovieId = params[2];
                    } else if (params[1].equals("series-id")) {
                        if (params.length > 2)
                            seriesId = params[2];
                        // Handles links such as <tab>/series-id/S/id/M, where the episode id M is
                        // taken as the movie id and goToTvod then prefers it over S.
                        if (params.length > 4 && params[3].equals("id"))
                            mMovieId = params[4];
                    } else if (mTabName.equals(TAB_NAME_VOD_GENERIC)) {
                        // For the trace above this gives vodTabName movie-go, vodFilter feed,
                        // vodFilterName Top%20Picks and vodFeedId 42; with only two segments no
                        // filter is set and openGenericVod opens the plain tab page.
                        vodTabName = params[1];
                        if (params.length > 3) {
                            vodFilter = params[2];
                            vodFilterName = params[3];

                            if (vodFilter.equals("feed") && params.length > 4)
                                vodFeedId = params[4];
                        }
                    } else if (mTabName.equals(TAB_NAME_SEARCH)) {
                        // Search links look like search/<type>/<anything>/<expression>; the third
                        // segment is skipped and a missing fourth leaves the expression null.
                        searchType = params[1];
                        if (params.length > 3)
                            searchExpression = params[3];
                    }
                }
            }
        }
        // The notification flag must be present and true; only then does a program id override
        // whatever tab the link named.
        if (extra != null && extra.containsKey("notification") && extra.getBoolean("notification")) {
            mProgramLocId = extra.getString("programLocId");
        }
        open(mTabName, mMovieId, mChannelName, mLangStationId, mStartTime, mProgramLocId, mOwnerId, vodTabName, searchType, searchExpression, vodFilter, vodFilterName, seriesId, vodFeedId);
    }

    /**
     * opens a specified view
     */
    private void open(String mTabName,
                      String mMovieId,
                      String mChannelName,
                      long mLangStationId,
                      long mStartTime,
                      String mProgramLocId,
                      String mOwnerId,
                      String vodTabName,
                      String searchType,
                      String searchExpression,
                      String vodFilter,
                      String vodFilterName,
                      String seriesId,
                      String vodFeedId) {

        //When true, the activity is not finished here (an async operation may finish it later).
        boolean isMovedToBack = false;
        //program opened from a reminder notification
        if (mProgramLocId != null) {
            // The lookup runs asynchronously while isMovedToBack stays false, so the activity is
            // finished right after subscribing and the program screen is started when both results
            // arrive.
            goProgramFromReminder(mProgramLocId);
        } else {
            if (mTabName != null) {
                switch (mTabName) {
                    case TAB_NAME_INTRODUCTION:
                        goToIntroduction();
                        break;
                    case TAB_NAME_DISCOVERY:
                        goToDiscovery();
                        break;
                    case TAB_NAME_LIVE:
                        if (dp.flavorConstants().getFEATURE_TV_LIVE())
                            goToLive();
                        else
                            goToHomePage();
                        break;
                    case TAB_NAME_TV_GUIDE:
                        if (dp.flavorConstants().getFEATURE_TV_GUIDE())
                            goToTvGuide();
                        else
                            goToHomePage();
                        break;
                    case TAB_NAME_CATCHUP:
                        if (dp.flavorConstants().getFEATURE_CATCHUP())
                            isMovedToBack = goToCatchups(mMovieId);
                        else
                            goToHomePage();
                        break;
                    case TAB_NAME_VOD:
                        // VOD links fall back to the home page when the flavor has no VOD
                        // catalogue at all; otherwise goToTvod decides whether the activity is
                        // left for its asynchronous lookup.
                        if (!dp.flavorConstants().getANY_VOD()) {
                            goToHomePage();
                            break;
                        }
                        isMovedToBack = goToTvod(mMovieId, mOwnerId, seriesId);
                        break;
                    case TAB_NAME_CHANNEL_DETAILS:
                        if (dp.flavorConstants().getFEATURE_TV_GUIDE())
                            goToChannel(mChannelName, mLangStationId, mStartTime);
                        else
                            goToHomePage();
                        break;
                    case TAB_NAME_PLAY_CHANNEL:
                        // Playing a channel is allowed when either the TV guide or live TV feature
                        // is on.
                        if (!dp.flavorConstants().getFEATURE_TV_GUIDE() && !dp.flavorConstants().getFEATURE_TV_LIVE()) {
                            goToHomePage();
                            break;
                        }
                        if (mMovieId != null) {
                            // The channel title comes from the id path segment and is
                            // percent-decoded; if decoding fails nothing is started and the
                            // activity is finished below.
                            String decodedMovieId = decodeUrl(mMovieId);
                            if (decodedMovieId != null) {
                                isMovedToBack = true;
                                playChannel(decodedMovieId);
                            }
                        }
                        break;
                    case TAB_NAME_VOD_GENERIC:
                        isMovedToBack = openGenericVod(vodTabName, vodFilter, vodFilterName, vodFeedId);
                        break;
                    case TAB_NAME_MY_ACCOUNT:
                        goToMyAccount();
                        break;
                    case TAB_NAME_SEARCH:
                        goToSearch(searchType, searchExpression);
                        break;
                    case TAB_NAME_SURPRISE_ME:
                        isMovedToBack = true;
                        goToSurpriseMe();
                        break;
                    case TAB_NAME_SUBSCRIPTION:
                        // Without permission nothing is opened and isMovedToBack keeps the
                        // activity from being finished.
                        if (dp.permissionManager().isAllowed()) {
                            openSubscription();
                        } else {
                            isMovedToBack = true;
                        }
                        break;
                    default:
                        goToHomePage();
                        break;
                }
            } else {
                goToHomePage();
            }
        }
        if (!isMovedToBack)
            activity.finish();
    }

    /**
     * Picks one channel the user can play, uniformly at random, and plays it by title; for example
     * with 5 playable channels nextInt(5) yields an index from 0 to 4. An empty list finishes the
     * activity instead.
     */
    private void goToSurpriseMe() {
        dp.epg().getChannelsList()
                .flatMap(Observable::fromIterable)
                .filter(UChannel::canUserPlayIt)
                .toList()
                .subscribe(channels -> {

                    List<Channel> playableChannels = new ArrayList<>();
                    for (Channel ch : channels)
                        if (UChannel.canUserPlayIt(ch))
                            playableChannels.add(ch);

                    if (playableChannels.size() > 0) {
                        Channel toPlay = playableChannels.get(new Random().nextInt(playableChannels.size()));
                        playChannel(toPlay.getTitle());
                    } else {
                        activity.finish();
                    }

                });
    }

    /**
     * Only director and actor searches with an expression carry a query; any other type opens the
     * search screen empty. Only %20 is turned into spaces, so an expression such as Some%20Name
     * becomes Some Name while other escapes stay as they are.
     */
    private void goToSearch(String type, String expression) {
        Intent i = new Intent(activity, FieldSearchActivity.class);

        if ("director".equals(type) && expression != null) {
            i.putExtra("FieldSearchActivity.extra_query", new VodQuery(expression.replace("%20", " "), VodQuery.Field.DIRECTOR));
        } else if ("actor".equals(type) && expression != null) {
            i.putExtra("FieldSearchActivity.extra_query", new VodQuery(expression.replace("%20", " "), VodQuery.Field.ACTOR));
        }

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * Without permission nothing is started, but open still finishes the activity.
     */
    private void goToMyAccount() {
        if (dp.permissionManager().isAllowed()) {
            openDrawerActivity(MyAccountActivity.class, null);
        }
    }

    /**
     * Maps a VOD sub-tab name to its owner type, title and page, each gated by its feature flag;
     * an unknown or disabled name leaves all three null. A feed filter opens the feed page, an
     * owner filter defers to an owner lookup and returns true so the activity stays until that
     * lookup starts the screen, and without a filter the plain tab page opens. All paths except
     * the owner filter return false.
     */
    private boolean openGenericVod(String vodTabName, String vodFilter, String vodFilterName, String vodFeedId) {
        boolean shouldMoveToBack = true;
        Intent intent = null;

        OwnersType type = null;
        String tabName = null;
        Class clazz = null;

        if ("movie-go".equals(vodTabName) && dp.flavorConstants().getFEATURE_TVOD()) {
            type = OwnersType.TVOD;
            tabName = activity.getString(R.string.tab_tvod_name);
            clazz = TvodActivity.class;
        } else if ("movie-go-unl".equals(vodTabName) && dp.flavorConstants().getFEATURE_SVOD()) {
            type = OwnersType.SVOD;
            tabName = activity.getString(R.string.tab_svod_name);
            clazz = SvodActivity.class;
        } else if ("antena".equals(vodTabName) && dp.flavorConstants().getFEATURE_ANTENA()) {
            type = OwnersType.ANTENA;
            tabName = activity.getString(R.string.tab_antena_play_name);
            clazz = AntenaActivity.class;
        } else if ("voyo".equals(vodTabName) && dp.flavorConstants().getFEATURE_VOYO()) {
            type = OwnersType.VOYO;
            tabName = activity.getString(R.string.tab_voyo_name);
            clazz = VoyoActivity.class;
        } else if ("koolnet".equals(vodTabName) && dp.flavorConstants().getFEATURE_KOOLNET()) {
            type = OwnersType.KOOLNET;
            tabName = activity.getString(R.string.tab_koolnet_name);
            clazz = KoolnetActivity.class;
        }

        // A filter name or kind that matches neither case leaves intent null, so nothing is
        // started and the method still returns false.
        if (vodFilter != null && vodFilterName != null) {
            switch (vodFilter) {
                case "feed":
                    intent = new Intent(activity, FeedActivity.class);
                    Feed feed = new Feed();
                    feed.setId(vodFeedId);
                    // Filter names arrive undecoded from the path, so %20 is turned back into
                    // spaces for display.
                    feed.setName(vodFilterName.replace("%20", " "));
                    intent.putExtra("FeedVodActivity.extra_feed", feed);
                    break;
                case "owner":
                    Intent ownerIntent = new Intent(activity, OwnerActivity.class);
                    downloadOwnerAndOpenActivity(ownerIntent, vodFilterName, type);
                    return shouldMoveToBack;
            }

            if (intent != null)
                intent.putExtra("VodActivity.extra_type", type);

        } else if (clazz != null) {
            intent = new Intent(activity, clazz);
            intent.putExtras(DrawerFactory.getVODBundle(tabName, type));
        } else {
            goToHomePage();
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }

        return false;

    }

    /**
     * Loads all VOD owners and, for each whose id equals the filter name, adds it to the owner
     * intent, starts the page and finishes the activity.
     */
    private void downloadOwnerAndOpenActivity(Intent intent, String vodFilterName, OwnersType type) {
        dp.vod().getOwners()
                .flatMap(Observable::fromIterable)
                .filter(o -> o.getId().equals(vodFilterName))
                .subscribe(owner -> {
                    intent.putExtra("OwnerActivity.extra_owner", owner);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                });
    }

    /**
     * Scans the channel list for channels whose title equals the given name exactly; each match
     * starts the player and finishes the activity.
     */
    private void playChannel(String channelName) {
        dp.epg().getChannelsList()
                .flatMap(Observable::fromIterable)
                .filter(ch -> ch.getTitle() != null && ch.getTitle().equals(channelName))
                .subscribe(channel -> {
                    activity.startActivity(PlayerIntents.getChannel(activity, channel));
                    activity.finish();
                });
    }

    /**
     * A non-zero start time means a specific broadcast, so the program is looked up and played;
     * otherwise the TV guide opens on a placeholder channel identified by station id, or by title
     * when there is no station id.
     */
    private void goToChannel(String channelName, Long langStationId, long startTime) {
        if (startTime != 0) {
            downloadProgram(channelName, startTime);
        } else {
            Channel ch = new Channel();
            Intent i = new Intent(activity, TvGuideTabsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (langStationId != null && langStationId != 0)
                ch.setLangStationId(UChannel.stationIdFromLangStationId(langStationId));
            else if (channelName != null)
                ch.setTitle(channelName);
            i.putExtra("channel", ch);
            activity.startActivity(i);
        }
    }

    /**
     * Uses the first program of the channel returned for the name and time; an empty program list
     * is filtered out, so nothing is started.
     */
    private void downloadProgram(String channelName, long startTime) {
        dp.epg().getProgram(channelName, startTime)
                .filter(channel -> !channel.getPrograms().isEmpty())
                .flatMap(channel -> Observable.just(new Pair<>(channel, channel.getPrograms().get(0))))
                .subscribe(pair -> activity.startActivity(PlayerIntents.getProgramOrReplay(activity, pair.first, pair.second)));
    }

    /**
     * A movie id takes priority over a series id. With a known owner the player starts and the
     * activity finishes immediately; otherwise the owner id is fetched and the activity finishes
     * when that stream completes. Returns false only when there is no id and the TVOD page is
     * opened, so open finishes the activity.
     */
    private boolean goToTvod(String mMovieId, String mOwnerId, String seriesId) {
        boolean shouldMoveToBack = true;
        if (mMovieId != null || seriesId != null) {
            final Vod vod = new Vod();
            if (mMovieId != null) {
                vod.setId(mMovieId);
                vod.setType(VodType.VOD);
            } else {
                vod.setId(seriesId);
                vod.setType(VodType.Series);
            }

            if (mOwnerId != null) {
                vod.setOwnerId(mOwnerId);
                activity.startActivity(PlayerIntents.getMovie(activity, vod));
                activity.finish();
            } else {
                (mMovieId != null ? dp.vod().getMovieOwnerId(mMovieId) : dp.vod().getSeriesOwnerId(seriesId))
                        .doOnComplete(activity::finish)
                        .subscribe(ownerId -> {
                            vod.setOwnerId(ownerId);
                            activity.startActivity(PlayerIntents.getMovie(activity, vod));
                        });
            }
        } else {
            Intent intent = new Intent(activity, TvodActivity.class);
            intent.putExtras(DrawerFactory.getVODBundle(activity.getString(R.string.tab_tvod_name), OwnersType.TVOD));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            shouldMoveToBack = false;
        }
        return shouldMoveToBack;
    }

    private void goToHomePage() {
        openDrawerActivity(AbstractHomeActivity.getHomePage(), null);
    }

    private void goToDiscovery() {
        openDrawerActivity(DiscoveryActivity.class, null);
    }

    private void goToIntroduction() {
        openDrawerActivity(IntroductionActivity.class, null);
    }

    private void goToLive() {
        openDrawerActivity(LiveTvActivity.class, null);
    }

    private void goToTvGuide() {
        openDrawerActivity(TvGuideTabsActivity.class, null);
    }

    /**
     * With no movie id the catch-up list opens and open finishes the activity; with an id, the
     * owner is looked up, null owners are dropped and the activity is finished on completion,
     * whether or not a player was started.
     */
    private boolean goToCatchups(String mMovieId) {
        boolean shouldMoveToBack = true;
        if (mMovieId == null) {
            openDrawerActivity(CatchupsActivity.class, null);
            shouldMoveToBack = false;
        } else {
            final Vod vod = new Vod();
            dp.vod().getMovieOwnerId(mMovieId)
                    .filter(n -> n != null)
                    .doOnComplete(activity::finish)
                    .subscribe(id -> {
                        vod.setOwnerId(id);
                        vod.setId(mMovieId);
                        vod.setType(VodType.Catchup);
                        activity.startActivity(PlayerIntents.getMovie(activity, vod));
                    });
        }
        return shouldMoveToBack;
    }

    private void openSubscription() {
        SubscriptionManager.showSubscriptionDialogOrLogin(activity, dp);
    }

    /**
     * CLEAR_TOP makes Android reuse an existing instance of the target in the task and drop the
     * activities above it instead of stacking a duplicate.
     */
    private void openDrawerActivity(Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null)
            intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the program referenced by a reminder notification
     */
    private void goProgramFromReminder(String mProgramLocId) {
        // zip pairs the channel list with the program, so the player starts only when both have
        // emitted; the channel is the list entry matching the program's filter, and the lambda's
        // return value is discarded.
        Observable.zip(dp.epg().getChannelsList(), dp.epg().getProgram(mProgramLocId), (channels, program) -> {
            Channel channel = UCollections.find(channels, UChannel.getChannelFilter(program));
            activity.startActivity(PlayerIntents.getProgram(activity, channel, program));
            return false;
        }).subscribe();
    }


    // Parses a compact ISO 8601 timestamp (yyyyMMdd'T'HHmmssZ); returns 0 if missing or invalid.
    private static long parseISO8601dateFromLink(@Nullable String dateString) {
        // 0 doubles as "no start time", which sends goToChannel to the TV guide instead of
        // playback.
        long returnTimestamp = 0;
        if (dateString != null) {
            // Z accepts an RFC 822 offset such as +0100, and the result is the absolute instant in
            // epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.getDefault());
            Calendar c = Calendar.getInstance();
            try {
                Date formattedDate = sdf.parse(dateString);
                c.setTime(formattedDate);
                returnTimestamp = c.getTimeInMillis();
            } catch (ParseException e) {
                // A malformed value is logged and 0 is returned.
                e.printStackTrace();
            }
        }
        return returnTimestamp;
    }

}
