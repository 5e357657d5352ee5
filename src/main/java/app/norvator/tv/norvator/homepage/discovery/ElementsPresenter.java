/*
 * Passes data-provider calls for program guide, on-demand, recordings and stop markers through the
 * inherited bindToLifecycle, so the discovery elements get streams tied to this presenter. Four
 * values are cached in fields: station groups, the full channel list, owners and the recordings
 * settings. The first call fetches the value and stores it through a map side effect, and later
 * calls wrap the stored value in Observable.just. All other methods fetch on every call.
 * clearCache resets the four caches so the next call fetches again.
 */
package app.norvator.tv.norvator.homepage.discovery;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannels;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ElementsPresenter extends LifecyclePresenter {

    private List<StationGroup> stationGroups;
    private List<Channel> allChannels;
    private List<Owner> owners;
    private AllRecordingsSettings allRecordingsSettings;

    public ElementsPresenter(DPi dp, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
    }

    public Observable<List<StationGroup>> getStationGroups() {
        // Null and empty both count as not cached, so an empty result from the server is fetched
        // again on every call.
        if (stationGroups == null || stationGroups.isEmpty()) {
            // The map stores each emitted list and passes it on unchanged; the field is set only
            // when an item arrives, so two calls made before the first emission both fetch.
            return dp.epg().getStationGroups()
                    .map(stationGroups -> this.stationGroups = stationGroups)
                    .compose(this::bindToLifecycle);
        }
        // The cached path emits at once and is not passed through bindToLifecycle.
        return Observable.just(stationGroups);
    }

    public Observable<List<Channel>> getChannelsList() {
        if (allChannels == null || allChannels.isEmpty()) {
            return dp.epg().getChannelsList()
                    .map(channels -> this.allChannels = channels)
                    .compose(this::bindToLifecycle);
        }
        return Observable.just(allChannels);
    }

    public Observable<List<Owner>> getOwners() {
        if (owners == null || owners.isEmpty()) {
            return dp.vod().getOwners()
                    .map(owners -> this.owners = owners)
                    .compose(this::bindToLifecycle);
        }
        return Observable.just(owners);
    }

    public Observable<AllRecordingsSettings> getAllRecordingsSettings() {
        // Unlike the lists, only null means uncached here, since the settings have no emptiness
        // check.
        if (allRecordingsSettings == null) {
            return dp.npvr().getAllRecordingsSettings()
                    .map(allRecordingsSettings -> this.allRecordingsSettings = allRecordingsSettings)
                    .compose(this::bindToLifecycle);
        }
        return Observable.just(allRecordingsSettings);
    }

    /**
     * The favourite list is never cached; ChanFaves pairs it with the cached channel list on every
     * load.
     */
    public Observable<List<String>> getFavChannels() {
        return dp.epg().getFavChannels()
                .compose(this::bindToLifecycle);
    }

    /**
     * Takes the channel list to enrich and emits it with now/next programme data, uncached, so
     * each load and each programme finish fetches again.
     */
    public Observable<List<Channel>> getProgramNowNext(List<Channel> allChannels) {
        return dp.epg().getProgramNowNext(allChannels)
                .compose(this::bindToLifecycle);
    }

    public Observable<List<Long>> getStationFeed(String feedName) {
        return dp.epg().getStationFeed(feedName)
                .compose(this::bindToLifecycle);
    }

    public Observable<List<Vod>> getMoviesByFeedName(String feedOwner, String feedName) {
        return dp.vod().getMoviesByFeedName(feedOwner, feedName)
                .compose(this::bindToLifecycle);
    }

    public Observable<RecordingsContainer> getRecordings() {
        return dp.npvr().getRecordings()
                .compose(this::bindToLifecycle);
    }

    public Maybe<StopMarkersContainer> getAllStopMarkers() {
        return dp.stopMarkers().getAllStopMarkers()
                .compose(this::bindToLifecycle);
    }

    public Observable<List<Pair<Program, Recording>>> getAllRecordingPrograms() {
        return dp.npvr().getAllRecordingPrograms()
                .compose(this::bindToLifecycle);
    }

    public Observable<CurrentMostWatchedChannels> getCurrentMostWatchedTvChannels(int stations) {
        return dp.epg().getCurrentMostWatchedTvChannels(stations)
                .compose(this::bindToLifecycle);
    }

    public Observable<List<StopMarker>> getContinueWatching(List<Owner> owners, List<Recording> recordings, List<Channel> channels, AllRecordingsSettings allRecordingsSettings) {
        // The shared helper's result is converted with toObservable so it can be bound to the
        // lifecycle the same way as the other streams.
        return MyAccountPresenter
                .getContinueWatching(dp, owners, recordings, channels, allRecordingsSettings)
                .toObservable().compose(this::bindToLifecycle);
    }

    public Observable<List<Vod>> getRentals(List<Owner> owners) {
        return MyAccountPresenter
                .getRentals(dp, owners)
                .compose(this::bindToLifecycle);
    }

    /**
     * Lists become empty rather than null; since empty counts as uncached, the next getter call
     * fetches again just as it would after null.
     */
    public void clearCache() {
        stationGroups = new ArrayList<>();
        allChannels = new ArrayList<>();
        owners = new ArrayList<>();
        allRecordingsSettings = null;
    }
}
