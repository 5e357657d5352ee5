/*
 * Builds the "my account" screen: a TV group and an on-demand group of sections (favourite
 * channels, reminders, continue watching, rentals and per-owner favourites), each created only
 * when its feature flag is on. refreshAll() rebuilds groups and sections, then
 * downloadAllContent() fetches data through DPi and hands each result to its section, filtered by
 * content owner. The channel, owner and recording lists are refilled in place with clear/addAll,
 * so the list objects passed to the adapter in createAdapter are the ones that get updated. The
 * public static helpers do merging, filtering and stream assembly and keep no state of their own.
 */
package app.norvator.tv.norvator.myaccount;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.ds.models.stopmarker.UStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.view_all.MyAccountViewAllActivity;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.replay.ReplayManager;
import app.norvator.tv.norvator.section.SectionAdapter;
import app.norvator.tv.norvator.section.SectionPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyAccountPresenter extends SectionPresenter {

    /**
     * Maximum age of a continue-watching stop marker: 30 days is 2,592,000,000 ms. A marker
     * created 31 days ago is 2,678,400,000 ms old and is dropped in getContinueWatching.
     */
    private final static long CONTINUE_WATCHING_EXPIRATION_IN_MILISEC = TimeUnit.DAYS.toMillis(30);
    /**
     * Passed to the adapter. When a program finishes, it reloads now/next programs for the
     * favourite channels.
     */
    private ProgramFinishListener mProgramFinishListener;
    /**
     * Full channel list, refilled both by getFavChannels and by the zip in downloadAllContent.
     * Used for favourite lookups and to find a marker's channel for replay checks.
     */
    private List<Channel> mAllChannels;
    /**
     * Content owners, refilled in setVodSectionIfNeeded. Every owner filter in this class reads
     * this list.
     */
    private List<Owner> mOwners;
    private List<Recording> mRecordings;
    /**
     * Kept from the zip in downloadAllContent so the following flatMap can pass the end-overlap
     * setting to getContinueWatching.
     */
    private AllRecordingsSettings allRecordingsSettings;

    /**
     * Both callbacks read mFavChannelsSection when they run, not when they are created, so they
     * use whatever section createSections assigned.
     */
    @Override
    protected void initCallbacks() {
        // locId is forwarded so the superclass helper can reload programs for the favourite
        // channels, and mOnProgramDownloaded then receives the result.
        mProgramFinishListener =
            locId -> callUpdateProgramsForChannels(locId, mFavChannelsSection.getDataModel(), mOnProgramDownloaded, dp);

        // Also called directly once favourite channels first load, so the channel rows get their
        // current programs right away.
        mOnProgramDownloaded = result -> {
            updateChannelListOnProgramFinish(mFavChannelsSection.getDataModel(), result);
            notifyDataSetChanged();
        };
    }

    @Override
    protected void initLists() {
        mOwners = new ArrayList<>();
        mAllChannels = new ArrayList<>();
        mRecordings = new ArrayList<>();
    }

    /**
     * lpvrClick handles both LPVR stop markers and LPVR recordings.
     */
    @Override
    protected SectionAdapter createAdapter() {
        MyAccountAdapter adapter = new MyAccountAdapter(mSections, mStationGroups, mAllChannels, mRecordings);
        adapter.setMovieClickListener(movieClick);
        adapter.setChannelClickListener(channelClick);
        adapter.setReminderClickListener(reminderClick);
        adapter.setRecordingClickListener(recordingStopMarkerClick);
        adapter.setProgramFinishListener(mProgramFinishListener);
        adapter.setLpvrMarkerClickListener(lpvrClick);
        adapter.setLpvrClickListener(lpvrClick);
        return adapter;
    }

    public MyAccountPresenter(DPi dp, MyAccountActivity myAccountActivity) {
        super(dp, myAccountActivity);
    }

    /**
     * For every movie in otherMovies whose id matches a rented movie, copies the rental's
     * availableTill onto it; otherMovies is changed in place. If either list is empty nothing
     * happens. If two rentals share an id, the later one in rentedMovies wins. Example: other [A,
     * B], rented [B until 500] leaves B with availableTill 500 and A unchanged.
     */
    public static void mergeWithOtherMovies(List<Vod> rentedMovies, List<Vod> otherMovies) {
        if (!otherMovies.isEmpty() && !rentedMovies.isEmpty()) {
            for (Vod m : otherMovies) {
                for (Vod bgm : rentedMovies) {
                    if (m.getId().equals(bgm.getId())) {
                        m.setAvailableTill(bgm.getAvailableTill());
                    }
                }
            }
        }
    }

    /**
     * An empty reminder list is emitted as-is with no program request. Otherwise reminders are
     * sorted by date before the program lookup, so the lookup receives them in date order.
     */
    public static Observable<List<Reminder>> getReminders(DPi dp) {
        return dp.epg().getReminders()
            .flatMap(reminders -> {

                if (reminders.isEmpty()) {
                    return Observable.just(reminders);
                }
                Collections.sort(reminders, UReminder.getDateComparator());
                return dp.epg().getProgram(reminders);
            });
    }

    /**
     * zip waits for both the channel list and the favourite titles. As a side effect it replaces
     * the contents of the caller's allChannels. If no favourites match, an empty list is emitted
     * and the now/next request is skipped.
     */
    public static Observable<List<Channel>> getFavChannels(DPi dp, List<Channel> allChannels) {

        return Observable.zip(dp.epg().getChannelsList(), dp.epg().getFavChannels(), (channels, favs) -> {
            allChannels.clear();
            allChannels.addAll(channels);
            return onFavChannelsDownloaded(allChannels, favs);
        }).flatMap(favChannels -> favChannels.isEmpty() ? Observable.just(Collections.emptyList()) : dp.epg().getProgramNowNext(favChannels));

    }

    /**
     * Keeps the allChannels entries whose id also appears in currentChannels, in allChannels
     * order. A duplicate id in currentChannels adds that channel twice. Example: all [1,2,3],
     * current [3,1] gives [1,3].
     */
    public static List<Channel> getMergedChannels(List<Channel> allChannels, List<Channel> currentChannels) {
        List<Channel> helper = new ArrayList<>();
        for (Channel ch : allChannels) {
            for (Channel currentChannel : currentChannels) {
                if (ch.getId().equals(currentChannel.getId())) {
                    helper.add(ch);
                }
            }
        }
        return helper;
    }

    /**
     * Swaps toMerge's contents for the matching full channel objects. A null or empty allChannels
     * leaves toMerge as it was instead of clearing it.
     */
    public static void mergeChannels(List<Channel> allChannels, List<Channel> toMerge) {
        if (allChannels == null || allChannels.isEmpty()) {
            return;
        }
        List<Channel> helper = getMergedChannels(allChannels, toMerge);
        toMerge.clear();
        toMerge.addAll(helper);
    }

    public static List<Channel> onFavChannelsDownloaded(List<Channel> allChannels, List<String> results) {

        // favourites are matched by channel title
        List<Channel> favChannelsHelper = new ArrayList<>();
        // Result order follows allChannels. Every channel with a matching title is added, so
        // channels that share a title all appear.
        for (Channel ch : allChannels) {
            if (results.contains(ch.getTitle())) {
                favChannelsHelper.add(ch);
            }
        }
        return favChannelsHelper;
    }

    /**
     * Returns exactly two lists: index 0 holds Catchup items and index 1 holds everything else.
     * getFavourites relies on this index order.
     */
    public static List<List<Vod>> onFavMoviesDownloaded(List<Vod> results) {
        List<List<Vod>> ret = new ArrayList<>();
        List<Vod> catchups = new ArrayList<>();
        List<Vod> vod = new ArrayList<>();
        Iterator<Vod> iterator = results.iterator();
        while (iterator.hasNext()) {
            Vod m = iterator.next();
            if (m.getType().equals(VodType.Catchup)) {
                catchups.add(m);
            } else {
                vod.add(m);
            }
        }
        ret.add(catchups);
        ret.add(vod);
        return ret;
    }

    /**
     * Combines rentals, stored stop markers and LPVR recordings into one list of markers, newest
     * first. When LPVR is unavailable an empty response is emitted, and its contents are never
     * read because of the LPVR check below. Errors are printed and then still reach the
     * subscriber.
     */
    public static Flowable<List<StopMarker>> getContinueWatching(
        DPi dp,
        List<Owner> owners,
        List<Recording> recordings,
        List<Channel> allChannels,
        AllRecordingsSettings allRecordingsSettings) {

        return Observable.zip(dp.vod().getRentals(), dp.stopMarkers().getAllStopMarkers().toObservable(),
            UPvr.isLpvrAvailable(dp) ? dp.lpvr().getAllRecordings() : Observable.just(new LpvrRecordingsResponse()),
            (rentals, stopMarkersContainer, lpvrRecordingsResponse) -> {
                List<StopMarker> stopMarkers = new ArrayList<>();
                List<VodStopMarker> vodStopMarkers = stopMarkersContainer.getVods();

                UCollections.Filter<Vod> ownersFilter = vodOwnerFilter(owners);
                // A VOD marker is kept only if it has a movie, the movie's owner is known, and it
                // is watchable or has a positive availableTill. A matching rental's availableTill
                // is copied onto the movie first, so a rented movie with a rental date in the
                // future is kept even when getCanWatch is false.
                UCollections.filter(vodStopMarkers, vodMarker -> {
                    Vod movie = vodMarker.getMovie();
                    if (movie == null) {
                        return false;
                    }
                    if (!ownersFilter.match(movie)) {
                        return false;
                    }

                    Vod rental = UCollections.find(rentals, vod -> vod.getId().equals(movie.getId()));
                    if (rental != null) {
                        movie.setAvailableTill(rental.getAvailableTill());
                    }
                    return movie.getCanWatch() || movie.getAvailableTill() > 0;
                });

                // Starts empty, so with LPVR active the replay step gets a non-null empty list and
                // excludes nothing.
                List<RecordingStopMarker> recMarkers = new ArrayList<>();
                // LPVR and NPVR markers never both appear: LPVR takes precedence, and NPVR is used
                // only when LPVR is unavailable. A failed LPVR response adds no LPVR markers.
                if (UPvr.isLpvrAvailable(dp)) {
                    if (lpvrRecordingsResponse.isSuccess()) {
                        stopMarkers.addAll(getLpvrStopMarkers(ULPVR.filterOurAdult(lpvrRecordingsResponse.getRecordings())));
                    }
                } else if (UPvr.isNpvrAvailable(dp)) {
                    recMarkers = getRecordingsMarkers(stopMarkersContainer, recordings);
                    stopMarkers.addAll(recMarkers);
                }
                if (dp.flavorConstants().getFEATURE_REPLAY()) {
                    // Receives the NPVR markers already added, so a recording marker is not listed
                    // twice as a replay.
                    List<RecordingStopMarker> replayMarkers = getReplayMarkers(stopMarkersContainer, recMarkers, allChannels, allRecordingsSettings,
                        dp);
                    stopMarkers.addAll(replayMarkers);
                }
                stopMarkers.addAll(vodStopMarkers);

                // Age is measured against the current clock. Example: a marker created 10 days ago
                // is 864,000,000 ms old, which is within the 2,592,000,000 ms limit, so it is
                // kept.
                UCollections.filter(stopMarkers,
                    sm -> (System.currentTimeMillis() - sm.getCreationDate()) <= CONTINUE_WATCHING_EXPIRATION_IN_MILISEC);

                UStopMarker.sortByCreationDate(stopMarkers);
                return stopMarkers;

            }).toFlowable(BackpressureStrategy.DROP)
            .doOnError(Throwable::printStackTrace);
    }

    /**
     * Only recordings with a stop marker greater than zero are returned; zero or negative values
     * are excluded.
     */
    private static List<LpvrRecording> getLpvrStopMarkers(List<LpvrRecording> lpvrList) {
        return UCollections.filter(lpvrList,
            lpvr -> lpvr.getStopmarker() > 0);
    }

    private static List<RecordingStopMarker> getRecordingsMarkers(StopMarkersContainer container, List<Recording> recordings) {
        return URecordingsContainer.filterStopMarkers(recordings, container.getRecordingStopMarkers());
    }

    /**
     * Candidates are all recording stop markers minus those already shown as NPVR recordings. Each
     * marker's channel is looked up by its program, and ReplayManager decides whether the program
     * can still be replayed given the end overlap. The markers that remain are flagged as replays.
     */
    private static List<RecordingStopMarker> getReplayMarkers(StopMarkersContainer container, @Nullable List<RecordingStopMarker> recordingStopMarkers,
                                                              List<Channel> allChannels, AllRecordingsSettings allRecordingsSettings, DPi dp) {

        List<RecordingStopMarker> allReplayCandidates = container.getRecordingStopMarkers();
        if (recordingStopMarkers != null) {
            allReplayCandidates.removeAll(recordingStopMarkers);
        }

        UCollections.filter(allReplayCandidates,
            marker -> ReplayManager.isProgramReplayable(
                UCollections.find(allChannels, UChannel.getChannelFilter(marker.getProgram())),
                marker.getProgram(), allRecordingsSettings.getEndOverlapInMilliseconds(), dp));
        for (RecordingStopMarker marker : allReplayCandidates) {
            marker.setReplay(true);
        }
        return allReplayCandidates;
    }

    /**
     * Keeps only rentals whose owner id is found in owners.
     */
    public static Observable<List<Vod>> getRentals(DPi dp, List<Owner> owners) {
        return dp.vod().getRentals()
            .map(vods -> UCollections.filter(vods, vodOwnerFilter(owners)));
    }

    /**
     * The identity transformer means this public variant is not bound to any lifecycle.
     */
    public static void getFavourites(DPi dp, List<Owner> owners, Client<List<Vod>> catchupsCallback, Client<List<Vod>> moviesCallback) {
        getFavourites(dp, owners, upstream -> upstream, catchupsCallback, moviesCallback);
    }

    /**
     * The owner filter runs before the split. Either callback may be null and is then skipped.
     * Catchups go to the first callback and the rest to the second.
     */
    private static void getFavourites(DPi dp, List<Owner> owners, ObservableTransformer<List<Vod>, List<Vod>> lifecycle,
                                      Client<List<Vod>> catchupsCallback, Client<List<Vod>> moviesCallback) {
        dp.vod().getFavoritesList()
            .compose(lifecycle)
            .subscribe(vods -> {
                UCollections.filter(vods, vodOwnerFilter(owners));
                List<List<Vod>> ret = onFavMoviesDownloaded(vods);
                if (catchupsCallback != null) {
                    catchupsCallback.give(ret.get(0));
                }
                if (moviesCallback != null) {
                    moviesCallback.give(ret.get(1));
                }
            });
    }

    /**
     * A null ownerType returns results unchanged, as the same list object. Otherwise the result is
     * a new list of the movies whose owner exists and matches the type. Example: TVOD with movies
     * owned by a TVOD owner, an SVOD owner and an unknown id keeps only the first.
     */
    public static List<Vod> filterMovies(List<Owner> owners, List<Vod> results, OwnersType ownerType) {
        if (ownerType != null) {
            List<Vod> filteredList = new ArrayList<>();
            for (Vod vodMovie : results) {
                String vodMovieOwnerId = vodMovie.getOwnerId();
                Owner owner = UCollections.find(owners, o -> o.getId().equals(vodMovieOwnerId));
                if (owner != null && UOwner.isOwnerCorrect(owner, ownerType)) {
                    filteredList.add(vodMovie);
                }
            }
            results = filteredList;
        }
        return results;
    }

    /**
     * Matches a movie whose owner id is found in owners.
     */
    private static UCollections.Filter<Vod> vodOwnerFilter(List<Owner> owners) {
        return vodMovie -> UOwner.findById(owners, vodMovie.getOwnerId()) != null;
    }

    /**
     * Keeps programs whose channel name equals one of the channel titles. Output is grouped by
     * channel order. A program whose name matches two channels with the same title is added twice.
     */
    public static List<Program> filterOutAdultPrograms(List<Channel> allChannelsWithoutAdult, List<Program> programs) {
        List<Program> allProgramsWhichAreNotAdult = new ArrayList<>();

        for (Channel ch : allChannelsWithoutAdult) {
            for (Program possibleOkProgram : programs) {
                if (possibleOkProgram.getChannelName().equals(ch.getTitle())) {
                    allProgramsWhichAreNotAdult.add(possibleOkProgram);
                }
            }
        }
        return allProgramsWhichAreNotAdult;
    }

    /**
     * Each constant carries a string resource id for its title and an optional owner type. A null
     * owner means filterMovies applies no owner filter for that section.
     */
    public enum SectionTypes {
        FavChannels(R.string.dash_favorite_channels),
        Reminders(R.string.dash_reminders),
        ContinueWatching(R.string.dash_continue_watching),
        Rented(R.string.dash_rentals),
        FavMovieGo(R.string.dash_favourite_movie_go, OwnersType.TVOD),
        FavMovieGoUnlimited(R.string.dash_favourite_movie_go_unlimited, OwnersType.SVOD),
        FavVoyo(R.string.dash_favorite_voyo, OwnersType.VOYO),
        FavAntenaPlay(R.string.dash_favorite_antena_play, OwnersType.ANTENA),
        FavKoolnet(R.string.dash_favourite_koolnet, OwnersType.KOOLNET),
        FavCatchups(R.string.dash_favourite_catchups, OwnersType.CATCHUP),
        NpvrStorage(R.string.tab_npvr);

        /**
         * This field holds the title string resource and is separate from the enum's built-in
         * name(), which goToActivity uses for analytics.
         */
        public final int name;
        public final OwnersType owner;

        SectionTypes(int name) {
            this(name, null);
        }

        SectionTypes(int name, OwnersType owner) {
            this.name = name;
            this.owner = owner;
        }
    }

    /**
     * Each section stays null when its feature flag is off in createSections. The Vod overload of
     * handleSection skips null sections.
     */
    private MyAccountSection<Channel> mFavChannelsSection;
    private MyAccountSection<Reminder> mRemindersSection;
    private MyAccountSection<StopMarker> mContinueWatchingSection;
    private MyAccountSection<Vod> mRentedSection;
    private MyAccountSection<Vod> mFavMovieGoSection;
    private MyAccountSection<Vod> mFavVoyoSection;
    private MyAccountSection<Vod> mFavAntenaPlaySection;
    private MyAccountSection<Vod> mFavKoolnetSection;
    private MyAccountSection<Vod> mFavCatchupsSection;
    private MyAccountSection<Vod> mFavMovieGoUnlimitedSection;
    private Consumer<List<Channel>> mOnProgramDownloaded;

    /**
     * The title comes from the type's string resource, and clicking the section opens its view-all
     * screen.
     */
    private <T> MyAccountSection<T> makeAccountSection(SectionTypes type, @StringRes int groupName) {
        return new MyAccountSection<>(type, getString(type.name), groupName, v -> goToActivity(type));
    }

    /**
     * The flags here match those in getSection, so every section that getSection adds was assigned
     * here.
     */
    @Override
    protected void createSections() {
        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            mFavChannelsSection = makeAccountSection(SectionTypes.FavChannels, R.string.tab_tv_name);
            mRemindersSection = makeAccountSection(SectionTypes.Reminders, R.string.tab_tv_name);
        }
        if (dp.flavorConstants().getFEATURE_CATCHUP()) {
            mFavCatchupsSection = makeAccountSection(SectionTypes.FavCatchups, R.string.tab_tv_name);
        }
        if (isContinueWatchingSectionValid()) {
            mContinueWatchingSection = makeAccountSection(SectionTypes.ContinueWatching, R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_TVOD()) {
            mRentedSection = makeAccountSection(SectionTypes.Rented, R.string.tab_on_demand_name);
            mFavMovieGoSection = makeAccountSection(SectionTypes.FavMovieGo, R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_SVOD()) {
            mFavMovieGoUnlimitedSection = makeAccountSection(SectionTypes.FavMovieGoUnlimited, R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_VOYO()) {
            mFavVoyoSection = makeAccountSection(SectionTypes.FavVoyo, R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_ANTENA()) {
            mFavAntenaPlaySection = makeAccountSection(SectionTypes.FavAntenaPlay, R.string.tab_on_demand_name);
        }
        if (dp.flavorConstants().getFEATURE_KOOLNET()) {
            mFavKoolnetSection = makeAccountSection(SectionTypes.FavKoolnet, R.string.tab_on_demand_name);
        }
    }

    /**
     * Filters the movies by the section's own owner type before passing them to the superclass.
     * Sections without an owner type, such as Rented, get the list as given.
     */
    private void handleSection(@Nullable MyAccountSection<Vod> section, @NonNull List<Vod> result) {

        if (section != null) {
            SectionTypes type = section.mType;
            super.handleSection(section, filterMovies(mOwners, result, type.owner));
        }
    }

    /**
     * Two independent branches. The TV branch loads station groups, favourite channels and
     * reminders. The other branch gathers recordings, settings, channels and owners before
     * building continue-watching.
     */
    private void downloadAllContent() {

        if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
            getStationGroups();
            getFavChannels(dp, mAllChannels)
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    // The cast to raw Section makes the private Vod overload of handleSection
                    // inapplicable, so the superclass version is called.
                    handleSection((Section) mFavChannelsSection, results);
                    mOnProgramDownloaded.accept(results);
                    removeEmptyGroups();
                });

            getReminders(dp)
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    handleSection((Section) mRemindersSection, results);
                    removeEmptyGroups();
                });
        }

        if (dp.flavorConstants().getFEATURE_CATCHUP()
            || dp.flavorConstants().getANY_VOD()
            || isContinueWatchingSectionValid()) {

            // The combiner updates shared state and emits a dummy value; the flatMap only uses it
            // as a signal to continue. setVodSectionIfNeeded runs first, so mOwners is filled
            // before getContinueWatching reads it, unless neither catchup nor any VOD feature is
            // on.
            Observable.zip(dp.npvr().getRecordings(), dp.npvr().getAllRecordingsSettings(),
                dp.epg().getChannelsList(),
                dp.vod().getOwners(),
                (recordingsContainer, allRecordingsSettings, allChannels, owners) -> {
                    setVodSectionIfNeeded(owners);
                    mRecordings.clear();
                    mRecordings.addAll(recordingsContainer.getRecordings());

                    mAllChannels.clear();
                    mAllChannels.addAll(allChannels);
                    // The combiner parameter shadows the field, so this line stores the downloaded
                    // settings on the field. The flatMap below then reads the field.
                    this.allRecordingsSettings = allRecordingsSettings;
                    adapter.setAllRecordingsSettings(allRecordingsSettings);
                    adapter.setRecordingsContainer(recordingsContainer);
                    return false;
                }).compose(this::bindToLifecycle)
                .flatMap(ignored ->
                    getContinueWatching(dp, mOwners, mRecordings, mAllChannels, allRecordingsSettings).toObservable())
                .compose(this::bindToLifecycle)
                .subscribe(stopMarkers -> {
                    // Copies into a List<StopMarker> for the section that expects that type.
                    List<StopMarker> markers = new ArrayList<>();
                    markers.addAll(stopMarkers);
                    handleSection((Section) mContinueWatchingSection, markers);
                    removeEmptyGroups();
                }, Throwable::printStackTrace);

        }
    }

    /**
     * Runs only when catchup or a VOD feature is on. It refills mOwners, then starts the rentals
     * and favourites requests that use it. The same VOD favourites list goes to every VOD section,
     * and each section keeps only its own owner type.
     */
    private void setVodSectionIfNeeded(List<Owner> owners) {
        if (dp.flavorConstants().getFEATURE_CATCHUP() || dp.flavorConstants().getANY_VOD()) {
            mOwners.clear();
            mOwners.addAll(owners);

            if (dp.flavorConstants().getFEATURE_TVOD()) {
                getRentals(dp, mOwners)
                    .compose(this::bindToLifecycle)
                    .subscribe(results -> {
                        handleSection(mRentedSection, results);
                        removeEmptyGroups();
                    });
            }

            getFavourites(dp, mOwners, this::bindToLifecycle, catchups -> {
                if (dp.flavorConstants().getFEATURE_CATCHUP()) {
                    handleSection(mFavCatchupsSection, catchups);
                    removeEmptyGroups();
                }
            }, vod -> {
                handleSection(mFavMovieGoSection, vod);
                handleSection(mFavMovieGoUnlimitedSection, vod);
                handleSection(mFavVoyoSection, vod);
                handleSection(mFavAntenaPlaySection, vod);
                handleSection(mFavKoolnetSection, vod);
                removeEmptyGroups();
            });
        }
    }

    /**
     * New groups are appended to mStationGroups, and the list is redrawn.
     */
    private void getStationGroups() {

        dp.epg().getStationGroups()
            .compose(this::bindToLifecycle)
            .subscribe(stationGroups -> {
                mStationGroups.addAll(stationGroups);
                notifyDataSetChanged();
            });
    }

    @Override
    protected void initGroups() {
        setGroups(R.string.tab_tv_name, R.string.tab_on_demand_name);
    }

    /**
     * Returns the sections for a group's string resource id, in display order. Any other id gives
     * an empty list.
     */
    @Override
    protected List<MyAccountSection<?>> getSection(int s) {
        ArrayList<MyAccountSection<?>> section = new ArrayList<>();
        switch (s) {
            case R.string.tab_on_demand_name:

                if (isContinueWatchingSectionValid()) {
                    section.add(mContinueWatchingSection);
                }

                if (dp.flavorConstants().getFEATURE_TVOD()) {
                    section.add(mRentedSection);
                    section.add(mFavMovieGoSection);
                }
                if (dp.flavorConstants().getFEATURE_SVOD()) {
                    section.add(mFavMovieGoUnlimitedSection);
                }
                if (dp.flavorConstants().getFEATURE_VOYO()) {
                    section.add(mFavVoyoSection);
                }
                if (dp.flavorConstants().getFEATURE_ANTENA()) {
                    section.add(mFavAntenaPlaySection);
                }
                if (dp.flavorConstants().getFEATURE_KOOLNET()) {
                    section.add(mFavKoolnetSection);
                }

                break;

            case R.string.tab_tv_name:

                if (dp.flavorConstants().getFEATURE_TV_GUIDE()) {
                    section.add(mFavChannelsSection);
                    section.add(mRemindersSection);
                }

                if (dp.flavorConstants().getFEATURE_CATCHUP()) {
                    section.add(mFavCatchupsSection);
                }

                break;
            default:
                break;
        }
        return section;
    }

    /**
     * The analytics event uses the enum constant name. The enum itself travels as an intent extra,
     * and SINGLE_TOP reuses the view-all screen if it is already on top.
     */
    private void goToActivity(SectionTypes type) {
        dp.analytics().eventViewAll(type.name());
        Intent i = new Intent(mActivity.getActivity(), MyAccountViewAllActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("app.norvator.tv.norvator.myaccount.view_all.MyAccountViewAllActivity-EXTRA_CONTENT_TYPE", type);
        mActivity.getActivity().startActivity(i);
    }

    /**
     * Groups and sections are rebuilt and shown empty before downloads start, and each download
     * fills its section as it arrives.
     */
    void refreshAll() {

        initGroups();
        initSections();
        notifyDataSetChanged();

        downloadAllContent();
    }

    /**
     * Clearing first keeps the superclass rebuild from adding sections twice.
     */
    @Override
    protected void initSections() {
        mSections.clear();
        super.initSections();
    }

    private void removeVodSections(Section<?>... sectionToRemove) {
        for (Section section : sectionToRemove) {
            mSections.remove(section);
        }
    }

    /**
     * Also controls creation of the continue-watching section and whether the recordings/owners
     * download runs.
     */
    private boolean isContinueWatchingSectionValid() {
        return dp.flavorConstants().getFEATURE_CATCHUP()
            || UPvr.isNpvrAvailable(dp)
            || dp.flavorConstants().getFEATURE_SVOD()
            || dp.flavorConstants().getFEATURE_TVOD()
            || dp.flavorConstants().getFEATURE_KOOLNET()
            || dp.flavorConstants().getFEATURE_REPLAY();
    }

    /**
     * Returns a pair of dimension resource ids: aspect ratio first, then height. ContinueWatching
     * uses movie proportions only when portrait posters are enabled. A constant without a case
     * gets null.
     */
    public static Pair<Integer, Integer> getPosterDimensions(SectionTypes type, boolean featurePortraitContinueWatchingPosters) {
        Pair<Integer, Integer> pair;
        switch (type) {
            case FavChannels:
            case Reminders:
            case FavAntenaPlay:
            case FavKoolnet:
            case FavCatchups:
            case NpvrStorage:
                pair = new Pair<>(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
                break;
            case ContinueWatching:
                if (featurePortraitContinueWatchingPosters) {
                    pair = new Pair<>(R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight);
                } else {
                    pair = new Pair<>(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
                }
                break;
            case Rented:
            case FavMovieGo:
            case FavMovieGoUnlimited:
            case FavVoyo:
                pair = new Pair<>(R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight);
                break;
            default:
                pair = null;
        }

        return pair;
    }
}
