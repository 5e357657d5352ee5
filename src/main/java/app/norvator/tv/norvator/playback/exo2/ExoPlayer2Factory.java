/*
 * Builds a SimpleExoPlayer for one stream and keeps the objects around it: track selector, QoS
 * event logger, buffer timeout manager, media source and optional ads loader. build must come
 * first, because it creates the track selector, logger and media source that getMediaSource,
 * showQualityPopup, onPlaybackStarted and the buffering callback use. onPlaybackStarted finds the
 * video renderer and hooks a format listener that turns the playing bitrate into a quality level
 * in the controls. onError turns playback failures into a stream reload or an error shown to the
 * user, and release drops these objects and cancels any pending buffer timeout.
 */
package app.norvator.tv.norvator.playback.exo2;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.qos.QoSEventLogger2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ExoPlayer2Factory {

	private static final String TAG = "ExoPlayer2Factory";
	private static final String ERROR_404 = "Response code: 404";
	private static final String ERROR_403 = "Response code: 403";
	private static final String UNKNOWN_ERROR = "Unknown Error";
	private static final String DECRYPTING_ERROR = "Error decrypting data";
	private LifecycleObservableActivity activity;
	private PlayerView playerView;
	private Handler mainHandler;
	private PlayerErrors playerErrors;
	private DPi dp;

	private final String userAgent;

	private final NorvatorBandwidthMeter bandwidthMeter;
	private DefaultTrackSelector trackSelector;
	private TrackSelectionHelper trackSelectionHelper;
	private DataSource.Factory mediaDataSourceFactory;
	private BufferTimeOutManager bufferTimeOutManager;
	private MediaSource mediaSource;

	/**
	 * Renderer index of the video track, or -1 until onPlaybackStarted finds one; the quality
	 * popup and indicator do nothing while it is -1.
	 */
	private int videoTrackIndex = -1;

	private QoSEventLogger2 eventLogger;
	private ImaAdsLoader imaAdsLoader;
	/**
	 * Latest video format reported by the event logger, handed to the quality popup as the current
	 * selection.
	 */
	private Format currentFomat = null;

	public ExoPlayer2Factory(LifecycleObservableActivity activity, PlayerView playerView,
	                         Handler mainHandler, DPi dataProvider,
	                         PlayerErrors playerErrors) {
		userAgent = Util.getUserAgent(activity, activity.getString(R.string.app_name));
		this.activity = activity;
		this.playerView = playerView;
		this.mainHandler = mainHandler;
		this.playerErrors = playerErrors;
		// Gets the meter through a static call stamped with the current elapsed time; release
		// passes it back through bandwidthMeterUsed.
		bandwidthMeter = NorvatorBandwidthMeter.getBandwidthMeter(SystemClock.elapsedRealtime());
		dp = dataProvider;
	}

	public SimpleExoPlayer build(String videoUri, int videoType, String licenseUrl,
	                             PlayerStatsController playerStatsController) {
		// Must run before the sources are built, because it creates the track selector and the
		// event logger that the media sources and DRM manager receive.
		initEventLogger(playerStatsController);

		DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
		Uri uri = Uri.parse(videoUri);
		// This factory carries the bandwidth meter, so media downloads feed the adaptive bitrate
		// estimates.
		mediaDataSourceFactory = buildDataSourceFactory(true);

		// Type 1 builds an HLS source, type 16 a DASH source with Widevine DRM from licenseUrl,
		// and any other value an extractor source.
		switch (videoType) {
			case 1:
				mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
						.createMediaSource(uri, mainHandler, eventLogger);
				break;

			case 16:
				// The manifest data source is built without the meter, so manifest fetches do not
				// count toward bandwidth estimates.
				mediaSource = new DashMediaSource.Factory(
						new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
						buildDataSourceFactory(false)).createMediaSource(uri, mainHandler, eventLogger);
				// Stays null if DRM setup fails, and the renderers are then created without a DRM
				// session manager.
				drmSessionManager = getDrmSessionManager(licenseUrl, C.WIDEVINE_UUID);
				break;

			default:
				mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
						.createMediaSource(uri, mainHandler, eventLogger);
				break;
		}
		// Mode 0 is the library's setting for no extension renderers.
		int renderersMode = 0;
		DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity, drmSessionManager, renderersMode);
		// The player uses the same trackSelector that initEventLogger set up, so the cellular
		// bitrate cap and manual quality choices apply to it.
		return ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
	}

	/**
	 * Sets up track selection, the buffer timeout manager and the QoS logger. When the connection
	 * is not Wi-Fi, cellular streaming is not blocked and a mobile restriction is set, that value
	 * becomes the maximum video bitrate; for example a setting of 1500000 limits selection to
	 * tracks up to 1.5 Mbit/s.
	 */
	private void initEventLogger(PlayerStatsController playerStatsController) {
		// track selection
		TrackSelection.Factory videoTrackSelectionFactory =
				new NorvatorAdaptiveTrackSelection.Factory(bandwidthMeter);
		trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
		// limit the max video bitrate when streaming over a cellular network
		if (!NetworkReceiver.isConnectionTypeWifi(activity) &&
				!dp.sharedPrefs().isBlockStreamViaCellular() &&
				dp.sharedPrefs().getMobileDataRestriction() != 0) {
			int rest = dp.sharedPrefs().getMobileDataRestriction();
			DefaultTrackSelector.Parameters param = trackSelector.getParameters().buildUpon()
					.setMaxVideoBitrate(rest).build();
			trackSelector.setParameters(param);
		}

		trackSelectionHelper = new TrackSelectionHelper(trackSelector, videoTrackSelectionFactory,
				dp.flavorConstants().getFEATURE_QUALITY_SELECTION_SHOW_RESOLUTION());

		// The server's player retry interval becomes the timeout, counted in seconds.
		bufferTimeOutManager = new BufferTimeOutManager(activity, playerStatsController.getQoSManager(),
				dp.serverParams().getPlayerRetryInterval(), mainHandler, dp);
		// The logger reports buffering changes through bufferTimeOutListener, which forwards them
		// to the current manager.
		eventLogger = new QoSEventLogger2(trackSelector,
				playerStatsController.getPlayerQoSStatsViewManager(),
				playerStatsController.getQoSManager(), bufferTimeOutListener);
	}

	/**
	 * Returns null when the device cannot build a DRM manager for the scheme; the failure is
	 * reported as a license-not-found error and the specific reason is only written to the log.
	 */
	@Nullable
	private DrmSessionManager<FrameworkMediaCrypto> getDrmSessionManager(String licenseUrl,
	                                                                     @NonNull UUID drmSchemeUuid) {
		DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
		try {
			drmSessionManager =
					buildDrmSessionManager(drmSchemeUuid, licenseUrl);
		} catch (UnsupportedDrmException e) {
			int errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
					? R.string.drm_error_unsupported_scheme : R.string.drm_error_unknown;
			playerErrors.reportNorvatorError(
					app.norvator.tv.norvator.stats.errors.Error.LICENSE_NOT_FOUND.getErrorCode(), null);
			Log.d(TAG, activity.getString(errorStringId));
		}
		return drmSessionManager;
	}

	private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid, String licenseUrl)
			throws UnsupportedDrmException {
		HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
				new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
		// Passes mainHandler and eventLogger, so initEventLogger must already have run; null is
		// given for the optional key request parameters.
		return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
				mainHandler, eventLogger);
	}

	/**
	 * The true case shares the meter, and the false case, used for the DASH manifest, passes null.
	 */
	private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
		return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
	}

	private DataSource.Factory buildDataSourceFactory(NorvatorBandwidthMeter bandwidthMeter) {
		return new DefaultDataSourceFactory(activity.getApplicationContext(), bandwidthMeter,
				buildHttpDataSourceFactory(bandwidthMeter));
	}

	private HttpDataSource.Factory buildHttpDataSourceFactory(NorvatorBandwidthMeter bandwidthMeter) {
		return shouldUseGzipWorkaround()
				? new DisallowGzipHttpDataSourceFactory(
				userAgent, bandwidthMeter)
				: new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
	}

	private Boolean shouldUseGzipWorkaround() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
		}
		return false;
	}

	/**
	 * Wraps the built source with IMA ads when the flavor enables in-player ads and otherwise
	 * returns it unchanged; call it only after build, since mediaSource is null before that.
	 */
	public MediaSource getMediaSource() {
		Uri adUri = Uri.parse("https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=");
		return dp.flavorConstants().getAD_IN_PLAYER() ? createAdsMediaSource(mediaSource, adUri)
				: mediaSource;
	}

	private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) {
		// Kept in a field so release can free the loader.
		imaAdsLoader = new ImaAdsLoader(activity, adTagUri);
		ViewGroup adOverlayViewGroup = playerView.getControls().getBlockMask();
		// The controls' block mask is made visible and used as the container for the ad overlay.
		adOverlayViewGroup.setVisibility(View.VISIBLE);
		return new AdsMediaSource(mediaSource, mediaDataSourceFactory, imaAdsLoader, adOverlayViewGroup);
	}

	public QoSEventLogger2 getEventLogger() {
		return eventLogger;
	}

	public void showQualityPopup(Activity activity, View view) {
		// Opens only after onPlaybackStarted has found a video renderer and before release clears
		// the selector.
		if (trackSelectionHelper != null && trackSelector != null && videoTrackIndex != -1) {
			trackSelectionHelper.showSelectionPopup(activity, trackSelector.getCurrentMappedTrackInfo(),
					videoTrackIndex, view, currentFomat);
		}
	}

	public void hideQualityButton() {
		playerView.getControls().setVideoQuality(0, 0);
	}

	/**
	 * Walks the renderers in the mapped track info to find the video renderer and start the
	 * quality indicator for it. A renderer with no track groups ends the scan with return, so
	 * renderers after it are not checked.
	 */
	public void onPlaybackStarted(SimpleExoPlayer exoPlayer) {
		if (trackSelector != null) {
			MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
			if (mappedTrackInfo != null) {
				for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
					TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
					if (trackGroups.length == 0) {
						return;
					}

					switch (exoPlayer.getRendererType(rendererIndex)) {
						case C.TRACK_TYPE_VIDEO:
							videoTrackIndex = rendererIndex;
							setQualityIndicator();
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private void setQualityIndicator() {
		if (videoTrackIndex != -1) {
			// Only the first track group of the video renderer supplies the quality levels.
			TrackGroupArray trackGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(videoTrackIndex);
			if (trackGroups.length != 0) {
				TrackGroup trackGroup = trackGroups.get(0);
				List<Format> formats = new ArrayList<>(trackGroup.length);
				for (int i = 0; i < trackGroup.length; i++) {
					formats.add(trackGroup.getFormat(i));
				}
				// Sorting ascending by bitrate makes each index a quality level; bitrates 500000,
				// 1000000 and 2000000 give levels 0, 1 and 2 of 3.
				Collections.sort(formats, (f1, f2) -> f1.bitrate - f2.bitrate);
				// The listener captures this sorted list, so the levels stay the ones found when
				// playback started.
				eventLogger.setVideoFormatListener(vf -> {
					if (vf != null) {
						currentFomat = vf;
						if (!dp.flavorConstants().getFEATURE_QUALITY_SELECTION_STATIC_ICON()) {
							for (int j = 0; j < formats.size(); j++) {
								// Matching uses bitrate alone, and when no format matches the
								// indicator is left as it was.
								if (formats.get(j).bitrate == vf.bitrate) {
									playerView.getControls().setVideoQuality(j, formats.size());
									break;
								}
							}
						} else {
							playerView.getControls().setVideoQualityStatic();
						}
					}
				});
			}
		}
	}

	public void release() {
		if (imaAdsLoader != null) {
			imaAdsLoader.release();
		}
		// Hands the meter back together with the release time.
		NorvatorBandwidthMeter.bandwidthMeterUsed(bandwidthMeter, SystemClock.elapsedRealtime());
		trackSelector = null;
		trackSelectionHelper = null;
		if (bufferTimeOutManager != null) {
			// Cancels any pending timeout before the manager is dropped, so the bandwidth dialog
			// cannot appear after release.
			bufferTimeOutManager.give(false);
		}
		bufferTimeOutManager = null;
		eventLogger = null;
	}

	/**
	 * Behind-live-window and DRM session failures reload the stream through the presenter instead
	 * of showing an error. Other errors are recorded with the QoS manager and chosen by the
	 * cause's message, checked in order: 403, then 404, then unknown or decrypting text, else the
	 * generic error.
	 */
	public void onError(ExoPlaybackException e) {
		if (activity != null) {
			playerErrors.sendEnagementPlayerError(dp, e);
			if (playerView.getPresenter() != null &&
					(e.getCause() instanceof BehindLiveWindowException
							|| e.getCause() instanceof DrmSession.DrmSessionException)) {
				playerView.getPresenter().downloadStream(true);
			} else {
				// When the exception has no message, its class name is recorded instead.
				if (playerView.getStatsController().getQoSManager() != null)
					playerView.getStatsController().getQoSManager().
							setPlayerError(e.getMessage() != null ? e.getMessage() : e.getClass().toString());

				if (e.getCause() != null && e.getCause().getMessage() != null) {
					if (e.getCause().getMessage().contains(ERROR_403))
						playerErrors.handle403();
					else if (e.getCause().getMessage().contains(ERROR_404))
						playerErrors.show404();
					else if (e.getCause().getMessage().contains(UNKNOWN_ERROR) ||
							e.getCause().getMessage().contains(DECRYPTING_ERROR))
						playerErrors.showUnknownError();
					else
						playerErrors.show();
				} else
					playerErrors.show();
			}
		}
	}

	/**
	 * Forwards buffering states to whichever manager is current; after release the manager is
	 * null, so later calls from the logger do nothing.
	 */
	private Client<Boolean> bufferTimeOutListener = new Client<Boolean>() {

		@Override
		public void give(Boolean b) {
			if (bufferTimeOutManager != null) {
				bufferTimeOutManager.give(b);
			}
		}
	};
}
