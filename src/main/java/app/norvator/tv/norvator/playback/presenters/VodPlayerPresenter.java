/*
 * Loads a video-on-demand title (a movie, a series episode or a trailer) for the player, fills the
 * on-screen controls and hands its stream to the player once the checks pass. Loading starts in
 * the constructor through downloadNewContent, which fetches the title with its owner branding, the
 * owner list and the user's rentals in parallel, then onDataLoaded sets rental state, the owner,
 * controls, subtitles and the local broadcast. Playback then runs through downloadStream,
 * checkStream and playStreamAfterChecks. The fields movie, ownerList and currentOwner are filled
 * during loading and read by most other methods, so those methods expect loading to have finished.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController;
import app.norvator.tv.norvator.playback.subtitles.SubtitleHandler;
import app.norvator.tv.norvator.playback.subtitles.Subtitles;
import app.norvator.tv.norvator.stb.StbServerDataFactory;

import com.google.android.gms.cast.MediaInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Presenter for VOD playback that keeps the loaded title, its owner and the trailer flag between
 * the loading, check and playback callbacks.
 */
public class VodPlayerPresenter extends AbstractPlayerPresenter {
    /**
     * Used both as the broadcast action and as the extra key that carries the title.
     */
    public static final String VOD_DATA = "VodData";

    /**
     * The title actually played; for a series this is the resolved episode, set in doOnNext before
     * onDataLoaded reads it.
     */
    private Vod movie;
    /**
     * Set only when an episode was picked from a series listing; sendBroadcastData sends it
     * instead of movie once, then clears it.
     */
    private Vod seriesToBroadcast;
    /**
     * Looked up in ownerList by the title's owner id; it keeps its previous value when no owner
     * matches.
     */
    private Owner currentOwner;
    private List<Owner> ownerList;
    /**
     * Derived from the media identifier type on each load, so a new load resets it.
     */
    private boolean isTrailer;
    /**
     * Assigned only when the view already has a media identifier, the same condition under which
     * loading starts.
     */
    private IPlayerControls controls;

    public VodPlayerPresenter(DPi dp, LifecycleObservableActivity activity, PlayerView playerView,
                              IPlayerControls controls, PlayerChecks checks) {
        super(dp, activity, playerView, checks);
        // Without a media identifier nothing is loaded and controls stays unassigned.
        if (playerView.getMediaIdentifier() != null) {
            this.controls = controls;
            downloadNewContent();
        }
    }

    @Override
    public void downloadNewContent() {
        isTrailer = playerView.getMediaIdentifier().getType() == MediaIdentifier.Type.TRAILER;

        // A null or empty series id means a standalone movie or trailer is loaded by its own id.
        boolean isSeries = playerView.getMediaIdentifier().getSeriesId() != null &&
                !playerView.getMediaIdentifier().getSeriesId().isEmpty();

        Observable<Vod> vodObservable;
        if (isSeries) {
            vodObservable = getSeries(playerView.getMediaIdentifier().getSeriesId());
        } else {
            // movie is stored here so that onDataLoaded, which only receives the rentals from the
            // zip, can read it.
            vodObservable = dp.vod().getMovieDetails(null, playerView.getMediaIdentifier().getId())
                    .doOnNext(vod -> movie = vod);
        }

        // download Vod and parallel list of Owners and list of User Rented Vods, when all three fetched then populate Views
        Observable.zip(
                vodObservable.flatMap(vod ->
                        dp.branding().getSpecificOwnerBranding(vod.getOwnerId()).toObservable()
                                .doOnNext(brandingColors -> branding = brandingColors)
                        ),
                dp.vod().getOwnersWithAdult().doOnNext(owners -> ownerList = owners),
                dp.vod().getRentals(),
                (movie, owners, rentals) -> rentals)
                .compose(this::bindToLifecycle)
                .subscribe(this::onDataLoaded, throwable -> onBlockPlayback());
    }

    /**
     * Resolves what to play for a series: the episode from the newest stop marker in this series
     * if there is one, else the series record; a Series-type result is then narrowed to an
     * episode, any other type is re-fetched as movie details.
     */
    private Observable<Vod> getSeries(String seriesId) {
        return Observable.zip(
                dp.vod().getSeriesDetails(seriesId),
                dp.stopMarkers().getAllStopMarkers().toObservable(),
                (vod, stopMarkers) -> {
                    // Stop markers let a viewer resume the episode watched most recently rather
                    // than starting from the first one.
                    Vod latestFoundVod = getLatestVodStopMarker(stopMarkers, seriesId);
                    // Falls back to the series details when no stop marker belongs to this series.
                    return latestFoundVod != null ? latestFoundVod : vod;
                })
                .flatMap(vod -> vod.getType() == VodType.Series
                        ? getFirstEpisodeFromSerie(vod)
                        : dp.vod().getMovieDetails(null, vod.getId()))
                .doOnNext(vod -> {
                    // Tells the view about the episode, so later stream and stop-marker calls use
                    // the episode id.
                    setEpisodeMediaIdentifier(seriesId, vod);
                    movie = vod;
                });
    }

    private void setEpisodeMediaIdentifier(String seriesId, Vod vod) {
        // Keeping the series id on the new identifier makes a later downloadNewContent take the
        // series branch again.
        MediaIdentifier mediaIdentifier = new MediaIdentifier(MediaIdentifier.Type.MOVIE, vod.getId(), UVod.getMovieStatsType(vod));
        mediaIdentifier.setSeriesId(seriesId);

        playerView.onMediaChanged(mediaIdentifier);
    }

    /**
     * Picks the season that sorts first under the reversed seasonIdComparator, then the first of
     * its episodes after UVod.sortEpisodes; with no seasons it uses the series' movie list
     * instead.
     */
    private Observable<Vod> getFirstEpisodeFromSerie(Vod seriesVod) {
        return dp.vod().getSeasonsForSeries(seriesVod.getOwnerId(), seriesVod.getId())
                .flatMap(seasons -> {
                    //sort seasons descending
                    Collections.sort(seasons, (seasonA, seasonB) -> UVod.seasonIdComparator.compare(seasonB.first, seasonA.first));

                    // A series without seasons is read as a flat list of movies, taking the first
                    // list of the returned pair.
                    return seasons.isEmpty()
                            ? dp.vod().getMoviesForSeries(seriesVod.getOwnerId(), seriesVod.getId()).map(listListPair -> listListPair.first)
                            : dp.vod().getEpisodesForSeason(seriesVod.getId(), seasons.get(0).first, seriesVod.getOwnerId());
                })
                .map(vods -> {
                    Vod firstEpisode;
                    // seriesToBroadcast is set only here, so the series record is broadcast only
                    // when an episode was found.
                    if (!vods.isEmpty()) {
                        seriesToBroadcast = seriesVod;
                        UVod.sortEpisodes(vods);
                        firstEpisode = vods.get(0);
                    } else {
                        // With no episodes the series record itself is returned and played.
                        firstEpisode = seriesVod;
                    }
                    return firstEpisode;
                });
    }

    /**
     * Returns the movie of the newest stop marker whose movie belongs to seriesId, or null when
     * none match.
     */
    private Vod getLatestVodStopMarker(StopMarkersContainer markersContainer, String seriesId) {
        List<VodStopMarker> vodStopMarkerList = UCollections.findAll(markersContainer.getVods(),
                stopMarker -> stopMarker.getMovie() != null && stopMarker.getMovie().getSeriesId().equals(seriesId));

        if (vodStopMarkerList.isEmpty()) {
            return null;
        }
        // Arguments are swapped to sort newest first; for creation dates 10 and 20 the marker
        // created at 20 ends up at index 0.
        Collections.sort(vodStopMarkerList, (vodA, vodB) ->
                new Date(vodB.getCreationDate()).compareTo(new Date(vodA.getCreationDate())));
        return vodStopMarkerList.get(0).getMovie();
    }

    /**
     * Order matters: rentals must mark the title watchable before checkIfNotStaticImage, and
     * currentOwner must be set before populateControls, the fast-forward flag and shouldBlurImage
     * read it.
     */
    private void onDataLoaded(List<Vod> rentals) {
        parseRent(rentals);
        setCurrentOwner(movie.getOwnerId());
        populateControls();
        getSubtitles();
        controls.setFastForwardDisabled(!UOwner.canFastForward(currentOwner.getFlags()));
        sendBroadcastData();
        // An unwatchable non-trailer title errors and blocks playback; a title needing an external
        // app instead shows the controls with the play icon.
        checkIfNotStaticImage().subscribe(
                () -> {
                    if (UVod.needsExternalApp(movie)) {
                        playerView.getControls().showPlaybackControls();
                        playerView.getControls().setPauseIcon(false);
                    }
                },
                e -> onBlockPlayback());

        // Only trailers start right away; other titles wait for playback to be started elsewhere.
        if (isTrailer) checkAllConditionsAndPlay(true);
    }

    /**
     * Publishes the title and branding through a local broadcast within this app, then gives the
     * branding to the controls.
     */
    private void sendBroadcastData() {
        Intent intent = new Intent(VOD_DATA);
        intent.putExtra(VOD_DATA, seriesToBroadcast != null ? seriesToBroadcast : movie);
        intent.putExtra("BrandingData", branding);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        controls.setBranding(branding);

        // Cleared so that a later reload of a plain movie does not broadcast the old series.
        seriesToBroadcast = null;
    }

    private Completable checkIfNotStaticImage() {
        // The check runs on each subscription; it also records isAStaticImage for the base
        // presenter.
        return Completable.create(e -> {
            if (!movie.getCanWatch() && !isTrailer) {
                isAStaticImage = true;
                controls.showHeroImage(dp, movie.getPoster(), null, playerView.getMediaIdentifier().getType(), false);
                e.onError(new RuntimeException("Not playable"));
            } else {
                isAStaticImage = false;
                e.onComplete();
            }
        });
    }

    /**
     * Copies availability and deals from the matching rental onto the title and marks it
     * watchable; it stops at the first id match, and no match leaves the title unchanged.
     */
    private void parseRent(List<Vod> rentals) {
        for (Vod vod : rentals) {
            if (movie.getId().equals(vod.getId())) {
                movie.setAvailableTill(vod.getAvailableTill());
                movie.setDeals(vod.getDeals());
                movie.setCanWatch(true);
                return;
            }
        }
    }

    @Override
    protected Completable checkAllConditions() {
        return checks.initNullableVodChecks(currentOwner, movie, isTrailer);
    }

    @Override
    protected void checkOffersConditions() {
        // Success needs no action; only a failed offer check blocks playback.
        checks.initVodOffersChecks(movie, isTrailer)
                .subscribe(() -> {
                        },
                        throwable -> onBlockPlayback());
    }

    @Override
    public void checksOffer() {
        // Offers are checked only while nothing is playing and after a title is loaded.
        if (!player.isPlaying() && movie != null) {
            checkOffersConditions();
        }
    }

    private void populateControls() {
        // Trailers show a zero duration; the hero image is blurred for an adult owner without a
        // valid grace period, or while mirrored.
        controls.setTitle(movie.getTitle())
                .setSecondTitle(getSecondTitle())
                .setDuration(isTrailer ? 0 : movie.getDuration())
                .setPgIcon(movie.getMinimumAge(), dp)
                .showHeroImage(dp, movie.getPoster(), null, playerView.getMediaIdentifier().getType(),
                        shouldBlurImage() || playerView.isMirrored());

        setCoverImage(controls.isLand());
    }

    @NonNull
    private String getCoverUrl(boolean isLand) {
        // Catch-up titles use their channel icon; other titles use their own icon in landscape and
        // the owner image otherwise.
        return movie.getType() == VodType.Catchup ?
                UViewChannel.getUrlToImageForChannel(movie.getChannelIconUrl()) :
                (isLand ? UViewVod.getStandardIconUrl(movie) : UVod.getUrlToImageForOwner(currentOwner.getId(), false, dp));
    }

    private String getSecondTitle() {
        // A year of 2015 gives "2015"; a year of 0 with categories {"Drama"} gives "Drama"; with
        // neither the subtitle is empty.
        return movie.getYear() != 0 ? movie.getYear() + ""
                : movie.getCategories().length > 0 ? movie.getCategories()[0] : "";
    }

    private void setCurrentOwner(@NonNull String ownerID) {
        // Linear scan that takes the first owner with a matching id.
        for (Owner o : ownerList) {
            if (o.getId().equals(ownerID)) {
                currentOwner = o;
                break;
            }
        }
    }

    @Override
    public void checkParentalControl() {
        // A failed parental check is only printed here.
        checks.getDataChecks().checkParentalControl(UOwner.isOwnerAdult(currentOwner))
                .subscribe(() -> {
                        },
                        ThrowableExtension::printStackTrace);
    }

    @Override
    public void setCoverImage(boolean isLand) {
        // Does nothing until a title has been loaded.
        if (movie != null)
            controls.setCoverImage(
                    getCoverUrl(isLand),
                    ImageArtHelper.ownerDrawable(activity),
                    movie.getType() != VodType.Catchup,
                    shouldBlurImage());
    }

    @Override
    public void downloadStream(boolean autoPlay) {
        super.downloadStream(autoPlay);

        // When the stored stop marker id matches this identifier's string form, the marker already
        // held is reused and only the URL is fetched; otherwise the marker and the URL are fetched
        // together.
        if (mStopMarkerId != null && mStopMarkerId.equals(playerView.getMediaIdentifier().toString())) {
            getRawVodStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mediaUrl -> checkStream(mediaUrl, autoPlay), ThrowableExtension::printStackTrace);
        } else {
            // Maybe.zip emits only if both sources give a value, so checkStream runs only when
            // both a marker and a URL are found.
            Maybe.zip(
                    dp.stopMarkers().getVodStopMarker(playerView.getMediaIdentifier().getId()).toMaybe(),
                    getRawVodStream(),
                    (stopMarker, mediaUrl) -> {
                        // Stored before checkStream runs, because checkStream and the player read
                        // mStopMarker.
                        mStopMarker = stopMarker;
                        controls.setStopMarker(stopMarker);
                        return mediaUrl;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mediaUrl -> checkStream(mediaUrl, autoPlay), ThrowableExtension::printStackTrace);
        }
    }

    /**
     * Requests the movie or trailer URL for the best deal on the loaded title, so movie must
     * already be set.
     */
    private Maybe<MediaUrl> getRawVodStream() {
        final MediaIdentifier mediaIdentifier = playerView.getMediaIdentifier();
        return dp.streams(playerView.getMirrorType())
                .getMovieOrTrailerUrl(
                        mediaIdentifier.getId(),
                        isTrailer,
                        UVod.getBestDealName(movie.getDeals())
                ).compose(this::bindToLifecycle);
    }

    private void checkStream(MediaUrl mediaUrl, boolean autoPlay) {
        // The failure callback blocks playback before throwing; only success reaches
        // playStreamAfterChecks.
        checks.streamChecks(mediaUrl, mStopMarker,
                () -> {
                    onBlockPlayback();
                    throw new RuntimeException("Stream Checks didn't passed.");
                })
                .subscribe(() -> playStreamAfterChecks(mediaUrl, autoPlay), ThrowableExtension::printStackTrace);
    }

    @Override
    void onBlockPlayback() {
        playerView.blockPlayback();
        // With no title loaded an empty poster is passed.
        controls.showHeroImage(dp, movie == null ? "" : movie.getPoster(), null, playerView.getMediaIdentifier().getType(), false);
    }

    private void playStreamAfterChecks(MediaUrl mediaUrl, boolean autoPlay) {
        // Mirroring controllers are told the media info is ready before they get the URL.
        if (player instanceof AbstractMirrorPlayerController) {
            ((AbstractMirrorPlayerController) player).onMediaInfoReady();
        }

        // autoPlay decides only whether the player starts at once or just loads the URL.
        if (autoPlay) player.playUrl(mediaUrl, mStopMarker);
        else player.loadUrl(mediaUrl, mStopMarker);
    }

    @Override
    public String getSubtitlesLang() {
        // Subtitle language is given only for MOVIE identifiers with a loaded title, so trailers
        // get null.
        return MediaIdentifier.Type.MOVIE == playerView.getMediaIdentifier().getType() && movie != null ?
                UVod.getSubtitleString(movie) :
                null;
    }

    @Override
    public void removeAllPostDelayedRunnable() {
    }

    @Override
    public boolean shouldBlurImage() {
        // Blurring applies to adult owners unless the parental-control grace period is still
        // valid.
        return UOwner.isOwnerAdult(currentOwner) &&
                !dp.parentalControlDataAccess().isGracePeriodValid();
    }

    @Override
    public void checkTheConnectionRestrictions() {
    }

    @Override
    public MediaInfo createMediaInfo(MediaUrl mediaUrl) {
        return MirrorDataFactory.createMediaInfo(activity, playerView, movie, mediaUrl, dp);
    }

    @Override
    public VideoMetadata createMetaData() {
        return MirrorDataFactory.createMetaData(movie, dp);
    }

    @Override
    public int getCbType() {
        return 1;
    }

    private void getSubtitles() {
        // Mirrored playback passes subtitles to the mirror controller; local playback shows them,
        // timed by player progress, which reads 0 when there is no player.
        SubtitleHandler.getSubtitles(movie, dp).compose(this::bindToLifecycle)
                .subscribe(subtitles -> {
                            if (playerView.isMirrored()) {
                                ((AbstractMirrorPlayerController) player).onSetSubtitle(subtitles);
                            } else {
                                playerView.showSubtitles(true);

                                playerView.getSubtitleView().setSubtitles(new Subtitles(subtitles));
                                playerView.getSubtitleView().setTimerCallback(() -> player == null ? 0L : player.getProgress());
                            }
                        },
                        throwable -> {
                            ThrowableExtension.printStackTrace(throwable);
                            // On any subtitle load failure the subtitle display is turned off.
                            playerView.disableSubtitles();
                        });
    }

    @Override
    public Bundle createStbData() throws NullPointerException {
        // Watching on TV needs the title id and deal, so a missing title is reported as a
        // null-pointer error.
        if (movie == null) throw new NullPointerException("Vod is NULL!");
        return StbServerDataFactory.watchOnTvVOD(movie.getId(), UVod.getBestDealName(movie.getDeals()));
    }

    @Override
    public boolean shouldSetStopMarker() {
        // Trailers never record a resume position.
        return !isTrailer;
    }

    @Override
    protected void sendStopMarkers(long time) {
        // For a series this is the episode id, because setEpisodeMediaIdentifier replaced the
        // identifier.
        dp.stopMarkers().setVodStopMarker(playerView.getMediaIdentifier().getId(), time);
    }

    @Override
    public String getOptMovieName() {
        return movie == null ? null : movie.getTitle();
    }

    @Override
    protected boolean tryToHandleByExternalApp() {
        // Returning true tells the caller playback was handed to the external app.
        boolean isExternal = UVod.needsExternalApp(movie);

        if (isExternal) {
            PlayerIntents.playExternalVOD(activity, movie.getExternalId(), movie.getOwnerId());
        }

        return isExternal;
    }

    @Override
    public SafetyNetChecker getSafetyNetChecker() {
        return checks.getDataChecks().getSafetyNetChecker(() -> {
            // The safety-net callback runs the owner's VOD check with errors swallowed by
            // onErrorComplete.
            checks.getDataChecks().checkVodSafetyNet(currentOwner).onErrorComplete().subscribe();
            return null;
        });
    }

    @Nullable
    @Override
    public String getMetaDataId() {
        return movie == null ? null : MirrorDataFactory.getVodMetaDataId(movie);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // When a trailer ends, the view is sent on to the full title.
        if (isTrailer) {
            playerView.onNewContent(PlayerIntents.getMovie(activity, movie));
        }
    }
}
