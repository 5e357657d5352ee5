/*
 * Runs the search screen: a query of two or more non-blank characters goes to SearchTransaction,
 * and the results are sorted into per-source sections (channels, programs, replays, catchups,
 * recordings, and VOD split by owner type) under live, on-demand and partner groups. Static data
 * (VOD owners, the channel list and station groups) is fetched through the callbacks built in
 * initCallbacks. It lands in lists that both the adapter and the result parsing read. Flavor
 * feature flags decide which sections exist, and createSections, getSection and updateSections
 * each check the same flags. LPVR recordings come from a separate LpvrManager search and fill
 * their own section independently of the main result.
 */
package app.norvator.tv.norvator.search;

import android.content.Intent;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.search.SearchResult;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.transactions.SearchTransaction;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.section.SectionAdapter;
import app.norvator.tv.norvator.section.SectionPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SearchPresenter extends SectionPresenter {

    final static int SEARCH_DELAY = 300;

    /**
     * channels receives merges from allChannels through MyAccountPresenter.mergeChannels and is
     * the list the program-finish listener refreshes. allChannels holds the full downloaded
     * channel list, goes to the adapter, and drives adult filtering and replay eligibility.
     */
    private List<Channel> channels;
    private List<Channel> allChannels;
    /**
     * Each section stays null unless createSections saw its feature flag on, and getSection only
     * adds a section under that same check.
     */
    private SearchSection<Program> mProgramsSection;
    private SearchSection<Channel> mChannelsSection;
    private SearchSection<Vod> mTvodMoviesSection;
    private SearchSection<Vod> mSvodMoviesSection;
    private SearchSection<Vod> mAntenaMoviesSection;
    private SearchSection<Vod> mVoyoMoviesSection;
    private SearchSection<Vod> mKoolnetMoviesSection;
    private SearchSection<Vod> mCatchupsSection;
    private SearchSection<Program> mReplaySection;
    private SearchSection<LpvrRecording> mLpvrRecordingsSection;
    private SearchSection<Pair<Program,Recording>> mRecordingsSection;
    private List<Vod> tvodMovies;
    /**
     * Once true, setEmptyCorrectText stops setting the empty-list text again; nothing in this
     * class resets it.
     */
    private boolean correctTextAlreadySet;

    /**
     * Section count after the last removeEmptyGroups, so the empty text can be shown when results
     * drop from some sections to none.
     */
    private int prevSectionSize;

    private Consumer<List<Owner>> mOnOwnersDownloaded;
    private ProgramFinishListener programFinishListener;
    private Consumer<List<Channel>> mOnProgramDownloaded;
    /**
     * owners holds every downloaded owner. catchupOwners and vodOwners are the two halves returned
     * by UOwner.splitOwners, and both are passed to each search.
     */
    private List<Owner> catchupOwners;
    private List<Owner> vodOwners;
    private List<Owner> owners;
    /**
     * Rentals, merged into the TVOD section's data so rented titles are marked.
     */
    private List<Vod> rented;
    /**
     * Handed to the adapter and refilled in place on each NPVR-enabled search.
     */
    private List<Recording> recordings;
    private Boolean isFvodOwnerExist;

    private Consumer<List<Channel>> onChannelsDownloaded;
    private Consumer<List<Vod>> onRentalsDownloaded;
    private Consumer<List<StationGroup>> onStationGroups;

    /**
     * flag is a bitmask that initMap tests to decide which result lists to create. name is the
     * section title string, and the dimens size the posters. RECORDINGS and LPVR_RECORDINGS share
     * 8192, so a mask with that bit selects both. The constant itself travels as an Intent extra
     * to the view-all screen.
     */
    public enum Source {

        PROGRAMS(          4,R.string.programs,        R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        CHANNELS(      1,R.string.channels,            R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        CATCHUPS(            32768,R.string.tab_catchups_name, R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        RECORDINGS(          8192,R.string.tab_npvr,             R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        LPVR_RECORDINGS(          8192,R.string.tab_npvr,        R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        TVOD(                4096,R.string.tab_tvod_name,        R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
        SVOD(                4096,R.string.tab_svod_name,        R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
        FVOD(                4096,R.string.tab_fvod_name,                        R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
        ANTENA(              4096,R.string.tab_antena_play_name,       R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        VOYO(                4096,R.string.tab_voyo_name,              R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight),
        KOOLNET(             4096,R.string.tab_koolnet_name,         R.dimen.tvPosterAspectRatio,    R.dimen.tvPosterHeight),
        REPLAY(              16384, R.string.tab_replay_name,          R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight),
        VODSERIES(  2,-1,-1,-1),
        ;

        public final int flag;
        @StringRes
        public final int name;
        @DimenRes
        public final int aspectRatioResource;
        @DimenRes
        public final int heightResource;

        Source(int flag, @StringRes int name, @DimenRes int aspectRatioResource, @DimenRes int heightResource) {
            this.flag = flag;
            this.name = name;
            this.aspectRatioResource = aspectRatioResource;
            this.heightResource = heightResource;
        }
    }


    /**
     * Starts the static downloads without waiting for them; callers that must wait use the
     * Runnable overload instead.
     */
    SearchPresenter(DPi dp, SearchActivity searchActivity) {
        super(dp,searchActivity);

        downloadStaticContent();
    }

    /**
     * Fire-and-forget: owners are requested only when TVOD or SVOD is enabled, channels and
     * station groups only when the TV guide is. Each stream is bound to the lifecycle.
     */
    private void downloadStaticContent() {
        if (dp.flavorConstants().getFEATURE_TVOD() || dp.flavorConstants().getFEATURE_SVOD()) {
            dp.vod().getOwners()
                    .compose(this::bindToLifecycle)
                    .subscribe(mOnOwnersDownloaded);
        }

        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            dp.epg().getChannelsList().compose(this::bindToLifecycle)
                    .subscribe(onChannelsDownloaded);

            dp.epg().getStationGroups().compose(this::bindToLifecycle)
                    .subscribe(onStationGroups);
        }

    }

    /** call {@code callback} when both owners (if needed) and station groups (if needed) are downloaded
     */
    void downloadStaticContent(Runnable callback) {
        Observable<List<Owner>> owners;
        Observable<Boolean> guide;

        // Zip emits only when both inputs emit, so when a feature is off a single-item default
        // keeps the final zip from stalling.
        owners = Observable.just(Collections.emptyList());
        if (dp.flavorConstants().getFEATURE_TVOD() || dp.flavorConstants().getFEATURE_SVOD()) {
            owners = dp.vod().getOwners()
                    .compose(this::bindToLifecycle)
                    .doOnNext(mOnOwnersDownloaded);
        }

        guide =  Observable.just(Boolean.valueOf(false));
        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            // Waits for both the channel list and the station groups. doOnNext runs the stored
            // callbacks first, so the presenter state is updated before the callback fires.
            guide = Observable.zip(
                    dp.epg().getChannelsList().compose(this::bindToLifecycle).doOnNext(onChannelsDownloaded),
                    dp.epg().getStationGroups().compose(this::bindToLifecycle).doOnNext(onStationGroups),
                    (c,s) -> true
            );
        }

        // The callback runs once per zipped pair; if either download never emits, it never runs.
        Observable.zip(owners, guide, (o,g) -> true).subscribe(t -> callback.run());
    }

    @Override
    protected void initCallbacks() {

        // Applies freshly downloaded now/next programs to allChannels, copies them into channels,
        // then redraws.
        mOnProgramDownloaded = result -> {
            updateChannelListOnProgramFinish(allChannels,result);
            MyAccountPresenter.mergeChannels(allChannels, this.channels);
            notifyDataSetChanged();
        };

        // When a program ends on a channel, re-requests programs for the channels list so the
        // now/next info rolls forward.
        programFinishListener = locId -> callUpdateProgramsForChannels(locId, channels, mOnProgramDownloaded, dp);
        // Replaces the owner lists in place, since searches read them. Index 0 of the split goes
        // to catchup owners and index 1 to VOD owners. Rentals are fetched only with TVOD on,
        // which is also the only case where mTvodMoviesSection exists for onRentalsDownloaded to
        // use.
        mOnOwnersDownloaded= owners -> {
            this.owners.clear();
            this.owners.addAll(owners);
                List<List<Owner>> splitted = UOwner.splitOwners(this.owners);
                catchupOwners.clear();
                vodOwners.clear();
                catchupOwners.addAll(splitted.get(0));
                vodOwners.addAll(splitted.get(1));
                if(dp.flavorConstants().getFEATURE_TVOD()) {
                    MyAccountPresenter.getRentals(dp,this.owners).subscribe(onRentalsDownloaded);
                }
        };

        onRentalsDownloaded = results -> {
            rented.clear();
            rented.addAll(results);
            // Merges rental state into the TVOD section so rented titles are marked.
            MyAccountPresenter.mergeWithOtherMovies(rented,mTvodMoviesSection.getDataModel());
            notifyDataSetChanged();
        };

        onChannelsDownloaded = results -> {
            allChannels.clear();
            allChannels.addAll(results);
            MyAccountPresenter.mergeChannels(allChannels,channels);
            notifyDataSetChanged();
        };

        // Groups are appended to mStationGroups without clearing it first.
        onStationGroups = groups -> {
            mStationGroups.addAll(groups);
            notifyDataSetChanged();
        };
    }

    @Override
    protected void initLists() {
        channels = new ArrayList<>();
        allChannels = new ArrayList<>();
        tvodMovies = new ArrayList<>();
        catchupOwners = new ArrayList<>();
        vodOwners = new ArrayList<>();
        owners = new ArrayList<>();
        rented = new ArrayList<>();
        recordings = new ArrayList<>();
    }

    @Override
    protected SectionAdapter createAdapter() {
        // The presenter later changes these lists in place and then calls notifyDataSetChanged
        // rather than handing the adapter new lists.
        SectionAdapter adapter = new SearchAdapter(mSections, mStationGroups,allChannels, recordings);
        adapter.setMovieClickListener(movieClick);
        adapter.setChannelClickListener(channelClick);
        adapter.setReminderClickListener(reminderClick);
        adapter.setProgramClickListener(programClick);
        adapter.setProgramRecordingClickListener(programRecordingClick);

        adapter.setProgramFinishListener(programFinishListener);
        // The same lpvrClick handler serves both the LPVR marker and the LPVR item.
        adapter.setLpvrMarkerClickListener(lpvrClick);
        adapter.setLpvrClickListener(lpvrClick);
        return adapter;
    }

    @Override
    protected void initGroups() {
        setGroups(R.string.tab_live_name,R.string.tab_on_demand_name,R.string.tab_partners_name);
    }

    /**
     * The title comes from the source's string resource; the section's "more" click opens the
     * view-all screen for that source.
     */
    private <T> SearchSection<T> makeSection(Source source, @StringRes int groupName) {
        return new SearchSection<>(source, getString(source.name), groupName, v -> goToActivity(source));
    }

    @Override
    protected void createSections() {

        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            mProgramsSection = makeSection(Source.PROGRAMS,R.string.tab_live_name);
            mChannelsSection = makeSection(Source.CHANNELS,R.string.tab_live_name);
        }
        // else-if means at most one recording section is created: LPVR wins when both LPVR and
        // NPVR are available.
        if (dp.flavorConstants().getFEATURE_PVR()) {
            if (UPvr.isLpvrAvailable(dp)) {
                mLpvrRecordingsSection = makeSection(Source.LPVR_RECORDINGS,R.string.tab_live_name);
            }
            else if (UPvr.isNpvrAvailable(dp)) {
                mRecordingsSection = makeSection(Source.RECORDINGS,R.string.tab_live_name);
            }
        }
        if (dp.flavorConstants().getFEATURE_REPLAY()) {
            mReplaySection = makeSection(Source.REPLAY,R.string.tab_live_name);
        }
        if (dp.flavorConstants().getFEATURE_CATCHUP()) {
            mCatchupsSection = makeSection(Source.CATCHUPS,R.string.tab_live_name);
        }
        if (dp.flavorConstants().getFEATURE_TVOD()) {
            mTvodMoviesSection = makeSection(Source.TVOD,R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_SVOD()) {
            mSvodMoviesSection = makeSection(Source.SVOD,R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_ANTENA()) {
            mAntenaMoviesSection = makeSection(Source.ANTENA,R.string.tab_partners_name);
        }
        if (dp.flavorConstants().getFEATURE_VOYO()) {
            mVoyoMoviesSection = makeSection(Source.VOYO,R.string.tab_partners_name);
        }
        if (dp.flavorConstants().getFEATURE_KOOLNET()) {
            mKoolnetMoviesSection = makeSection(Source.KOOLNET,R.string.tab_partners_name);
        }
    }

    /**
     * Analytics gets Enum.name(), the constant's identifier, not the string resource in the name
     * field. The intent carries the source and the current query so the view-all screen can rerun
     * the search.
     */
    private void goToActivity(Source source) {
        dp.analytics().eventViewAll(source.name());
        Intent i = new Intent(mActivity.getActivity(), SearchViewAllActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("app.norvator.tv.norvator.search.SearchViewAllActivity-EXTRA_SOURCE", source);
        i.putExtra("app.norvator.tv.norvator.search.SearchViewAllActivity-EXTRA_EXPRESSION", ((SearchActivity) mActivity).getSearchQueryString());
        mActivity.getActivity().startActivity(i);
    }

    @Override
    protected List<SearchSection<?>> getSection(int groupName) {
        List<SearchSection<?>> section = new ArrayList<>();
        switch (groupName) {
            case R.string.tab_live_name:
                if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
                    section.add(mChannelsSection);
                    section.add(mProgramsSection);
                }
                if (dp.flavorConstants().getFEATURE_REPLAY()) {
                    section.add(mReplaySection);
                }
                if (dp.flavorConstants().getFEATURE_CATCHUP()) {
                    section.add(mCatchupsSection);
                }

                // The null check matters because mRecordingsSection is not created when LPVR is
                // also available.
                if (UPvr.isNpvrAvailable(dp) && mRecordingsSection != null) {
                    section.add(mRecordingsSection);
                }
                if (UPvr.isLpvrAvailable(dp)) {
                    section.add(mLpvrRecordingsSection);
                }
                break;
            case R.string.tab_on_demand_name:
                if(dp.flavorConstants().getFEATURE_TVOD()){
                    section.add(mTvodMoviesSection);
                }
                if(dp.flavorConstants().getFEATURE_SVOD()){
                    section.add(mSvodMoviesSection);
                }
                break;
            case R.string.tab_partners_name:

                if (dp.flavorConstants().getFEATURE_KOOLNET()) {
                    section.add(mKoolnetMoviesSection);
                }

                if (dp.flavorConstants().getFEATURE_VOYO()) {
                    section.add(mVoyoMoviesSection);
                }

                if (dp.flavorConstants().getFEATURE_ANTENA()) {
                    section.add(mAntenaMoviesSection);
                }
                break;
        }
        return section;
    }

    /**
     * Does nothing once the activity is dead or finishing. For example, " a " trims to length 1,
     * so instead of searching it clears sections and empty groups.
     */
    void onStartSearch() {
        SearchActivity activity = (SearchActivity) mActivity;

        if (mIsActivityDead || activity.isFinishing()) {
            return;
        }

        String query = activity.getSearchQueryString();

        if (query.trim().length() > 1) {    //More than one character
            startSearch(query);
        } else {
            removeSections();
            removeEmptyGroups();
        }
    }

    /**
     * The progress indicator is hidden before the liveness check, so it does not stay on if the
     * screen closes. A result is applied only if the query box still holds the same text: a slow
     * reply for "ab" arriving after "abc" was typed is dropped.
     */
    private void startSearch(String query) {
        SearchActivity activity = (SearchActivity) mActivity;
        activity.showProgress(true);
        dp.analytics().eventSearchQuery(query, "search");
        SearchTransaction.startSourceSearch(query, -1,catchupOwners,vodOwners,dp)
                .compose(activity::bindToActivity)
                .subscribe(result -> {
                    activity.showProgress(false);
                    if (mIsActivityDead || activity.isFinishing()) {
                        return;
                    }

                    if (activity.getSearchQueryString().equals(query)) {
                        parseResponse(result);
                    }
                });

        // The LPVR search runs alongside the main one and calls onParseEnd on its own, so group
        // cleanup can happen twice per query.
        if(UPvr.isLpvrAvailable(dp)){
            LpvrManager lpvmanager = LpvrManager.init(dp,activity);
            lpvmanager.search(query).subscribe(lpvrRecordings -> {
                parseLpvrResponse(lpvrRecordings);
                onParseEnd();
            });
        }

    }

    private void parseLpvrResponse(List<LpvrRecording> lpvrRecordings) {
        handleSection(mLpvrRecordingsSection,lpvrRecordings);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds groups and sections from scratch on every result, so each section's data reflects
     * only this query.
     */
    private void parseResponse(SearchResult result) {
        mSections.clear();
        initGroups();
        initSections();
        // initMap keeps sources whose flag shares a bit with the mask. 36864 is 32768 + 4096,
        // giving CATCHUPS plus every 4096 source; 16388 is 16384 + 4, giving REPLAY and PROGRAMS.
        // Each get below relies on these keys being present.
        ArrayMap<Source, List<Vod>> vodResults = new ArrayMap<>();
        // catchups and all movie sources
        initMap(vodResults, 36864);
        ArrayMap<Source, List<Program>> programResults = new ArrayMap<>();
        // programs and replays
        initMap(programResults, 16388);
        List<Channel> channelsResults = new ArrayList<>();
        List<Recording> recordingsResults  = new ArrayList<>();

        // Replays are filtered against allChannels, so they depend on the channel list having been
        // downloaded.
        programResults.get(Source.REPLAY).addAll(UProgram.getOnlyReplaysFromReplayableChannels(allChannels,result.getReplays(),dp));
        programResults.get(Source.PROGRAMS).addAll(result.getPrograms());
        channelsResults.addAll(result.getChannels());
        recordingsResults.addAll(result.getRecordings());
        vodResults.get(Source.CATCHUPS).addAll(result.getCatchups());
        // Series and plain VODs go through the same owner-based classification.
        for (Vod s : result.getSeries()) {
            parseVodSearchResults(s, vodResults);
        }
        for (Vod v : result.getVods()) {
            parseVodSearchResults(v,vodResults);
        }

        updateSections(channelsResults, programResults, recordingsResults, vodResults);

        // Now/next program info is requested only when the search returned channels.
        if (!channelsResults.isEmpty()) {
            dp.epg().getProgramNowNext(channelsResults)
                    .compose(this::bindToLifecycle)
                    .subscribe(mOnProgramDownloaded);
        }

        notifyDataSetChanged();
    }

    /**
     * Sorts a VOD by its owner's type, and the first match wins in the order TVOD, SVOD, Antena,
     * Voyo, Koolnet. A null VOD, an owner not in owners, or any other owner type is dropped, so
     * VOD results vanish if owners have not been downloaded yet.
     */
    private void parseVodSearchResults(Vod m, ArrayMap<Source, List<Vod>> vodResults) {
        if (m != null) {
            Owner correctOwner = UOwner.findById(owners, m.getOwnerId());
            if (correctOwner != null) {
                if (UOwner.isOwnerCorrect(correctOwner, OwnersType.TVOD)) {
                    vodResults.get(Source.TVOD).add(m);
                } else if (UOwner.isOwnerCorrect(correctOwner, OwnersType.SVOD)) {
                    vodResults.get(Source.SVOD).add(m);
                } else if (UOwner.isOwnerCorrect(correctOwner, OwnersType.ANTENA)) {
                    vodResults.get(Source.ANTENA).add(m);
                } else if (UOwner.isOwnerCorrect(correctOwner, OwnersType.VOYO)) {
                    vodResults.get(Source.VOYO).add(m);
                } else if (UOwner.isOwnerCorrect(correctOwner, OwnersType.KOOLNET)) {
                    vodResults.get(Source.KOOLNET).add(m);
                }
            }
        }
    }

    /**
     * Fills each section only when its feature is enabled. Programs are filtered through
     * allChannels before display, and search channels are merged with allChannels before being
     * shown.
     */
    private void updateSections(List<Channel> channelsResults, ArrayMap<Source, List<Program>> programResults, List<Recording> recordingsResults, ArrayMap<Source, List<Vod>> vodResults) {
        if(dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            if(programResults.get(Source.PROGRAMS)!=null) {
                List<Program> programs = MyAccountPresenter.filterOutAdultPrograms(allChannels, programResults.get(Source.PROGRAMS));
                handleSection(mProgramsSection, programs);
            }
            MyAccountPresenter.mergeChannels(allChannels, channelsResults);
            handleSection(mChannelsSection,channelsResults);
        }

        if(dp.flavorConstants().getFEATURE_CATCHUP()) {
            handleSection(mCatchupsSection, vodResults.get(Source.CATCHUPS));
        }

        if(dp.flavorConstants().getFEATURE_TVOD()) {
            handleSection(mTvodMoviesSection, vodResults.get(Source.TVOD));
            // Rental marks are reapplied because the TVOD section's data was just replaced.
            MyAccountPresenter.mergeWithOtherMovies(rented, mTvodMoviesSection.getDataModel());
        }

        if(dp.flavorConstants().getFEATURE_SVOD()) {
            handleSection(mSvodMoviesSection, vodResults.get(Source.SVOD));
        }

        if(dp.flavorConstants().getFEATURE_ANTENA()) {
            handleSection(mAntenaMoviesSection, vodResults.get(Source.ANTENA));
        }

        if(dp.flavorConstants().getFEATURE_VOYO()) {
            handleSection(mVoyoMoviesSection, vodResults.get(Source.VOYO));
        }

        if(dp.flavorConstants().getFEATURE_KOOLNET()) {
            handleSection(mKoolnetMoviesSection, vodResults.get(Source.KOOLNET));
        }

        if(dp.flavorConstants().getFEATURE_REPLAY()) {
            handleSection(mReplaySection, programResults.get(Source.REPLAY));
        }
        // With NPVR, the recordings container is fetched first and passed to the adapter, then the
        // matching programs are paired with recordings. onParseEnd waits for that chain; without
        // NPVR it runs at once.
        if(UPvr.isNpvrAvailable(dp)) {
            recordings.clear();
            recordings.addAll(recordingsResults);
            dp.npvr().getRecordings().flatMap(recordingsContainer -> {
                adapter.setRecordingsContainer(recordingsContainer);
                return dp.epg().getProgramsWithRecordings(recordingsResults);
            }).compose(this::bindToLifecycle).subscribe(pairs -> {
                handleSection(mRecordingsSection,pairs);
                onParseEnd();
            });
        }
        else{
            onParseEnd();
        }
        notifyDataSetChanged();
    }

    /**
     * Reached from both the main search and the LPVR search.
     */
    private void onParseEnd(){
        removeEmptyGroups();
        if (mSections.isEmpty()) { //Show correct string
            setEmptyCorrectText();
        }
    }

    @Override
    public void removeEmptyGroups() {
        super.removeEmptyGroups();

        if (mSections.isEmpty() && prevSectionSize > 0) { //Show correct string
            setEmptyCorrectText();
        }
        prevSectionSize = mSections.size();
    }

    /**
     * Skips when the text was already set or there is no activity or recycler view yet.
     */
    private void setEmptyCorrectText() {
        if(!correctTextAlreadySet && mActivity!=null && mActivity.getRecyclerView()!=null) {
            correctTextAlreadySet = true;
            mActivity.getRecyclerView().setEmptyText(R.string.search_no_results_empty_list);
        }
    }

    /**
     * Example: flags 16388 creates lists for PROGRAMS (4) and REPLAY (16384) only, because 16388 &
     * 2 and 16388 & 1 are zero.
     */
    private static <T> void initMap(ArrayMap<Source, List<T>> results, int flags) {
        for (Source source : Source.values()) {
            if ((source.flag & flags) != 0) {
                results.put(source, new ArrayList<T>());
            }
        }
    }
}
