/*
 * Builds the intents that open PlayerDetailsActivity for channels, programs, replays, VOD titles,
 * episodes, trailers and recordings, and launches partner apps for external VOD and channels. Most
 * public builders first send an access-details analytics event, then describe the content as a
 * MediaIdentifier and hand it to getRaw, which stores the identifier and its type name in the
 * extras. getProgramOrReplay asks ReplayManager whether to build a replay or a live program
 * intent. External playback resolves an app URI against installed activities and falls back to a
 * store URL.
 */
package app.norvator.tv.norvator.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.replay.ReplayManager

object PlayerIntents {

	@JvmStatic fun getChannel(ctx: Context, channel: Channel): Intent? {
		// Analytics receives the station id derived from langStationId, while the identifier
		// carries both the channel id and langStationId.
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.CHANNEL, UChannel.stationIdFromLangStationId(channel.langStationId).toString())
		return getRaw(ctx, MediaIdentifier(channel.id, channel.langStationId, "s"))
	}

	@JvmStatic fun getProgram(ctx: Context, channel: Channel, program: Program): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.PROGRAM, program.locId)
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.CHANNEL, channel.id, channel.langStationId, program.locId, "s"))
	}

	@JvmStatic fun getProgramOrReplay(ctx: Context, channel: Channel, program: Program): Intent {
		val dp = ExApplication.getDataProvider()
		// The replay check uses the recEndOverlap preference. Both branches log their own
		// analytics event, so exactly one event is sent either way.
		return if (ReplayManager.isProgramReplayable(channel, program, dp.sharedPrefs().recEndOverlap, dp)) getReplay(ctx, program, channel)
		else getProgram(ctx, channel, program)
	}

	@JvmStatic fun getMovie(ctx: Context, movie: Vod): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(getVodContentType(movie), movie.id)
		// A Series-type vod also gets its own id set as the series id. Every other type carries no
		// series id.
		return if (movie.type == VodType.Series)
			getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.MOVIE, movie.id, UVod.getMovieStatsType(movie)).setSeriesId(movie.id))
		else
			getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.MOVIE, movie.id, UVod.getMovieStatsType(movie)))
	}

	@JvmStatic fun getEpisode(ctx: Context, seriesId: String, movie: Vod): Intent{
		// Episodes are always logged as SERIES, whatever their vod type. The series id comes from
		// the caller, not from the vod.
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.SERIES, movie.id)
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.MOVIE, movie.id, UVod.getMovieStatsType(movie)).setSeriesId(seriesId))
	}

	/**
	 * Returns the trailer player intent for the given vod.
	 *
	 * @param ctx
	 * hosting context
	 *
	 * @param movie
	 * vod whose trailer is played
	 */
	@JvmStatic fun getTrailer(ctx: Context, movie: Vod): Intent {
		// This disconnects the STB server controller as soon as the intent is built, even if it is
		// never started. Unlike the other builders, it sends no analytics event.
		ExApplication.getComponent().stbServerController.disconnect()
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.TRAILER, movie.id, "t"))
	}

	@JvmStatic fun getRecording(ctx: Context, recording: RecordingStopMarker): Intent {
		// The stop-marker and Recording overloads build the same shape of identifier.
		// createRecordingId is called once for analytics and once for the identifier.
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.RECORDING, MediaIdentifier.createRecordingId(recording))
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.RECORDINGS, MediaIdentifier.createRecordingId(recording), "v"))
	}

	@JvmStatic fun getRecording(ctx: Context, recording: Recording): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.RECORDING, MediaIdentifier.createRecordingId(recording))
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.RECORDINGS, MediaIdentifier.createRecordingId(recording), "v"))
	}

	@JvmStatic fun getSeriesRecording(ctx: Context, seriesRecording: SeriesRecording): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.RECORDING, seriesRecording.id.toString())
		// A series-level identifier has a null media id and only the series id, unlike the
		// overload below, which also names one recording.
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.RECORDINGS, null, "v").setSeriesId(seriesRecording.id.toString()))
	}

	@JvmStatic fun getSeriesRecording(ctx: Context, seriesRecording: SeriesRecording, recording: Recording): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.RECORDING, seriesRecording.id.toString())
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.RECORDINGS, MediaIdentifier.createRecordingId(recording), "v").setSeriesId(seriesRecording.id.toString()))
	}

	@JvmStatic fun getLpvrRecording(ctx: Context, lpvrRecording: LpvrRecording): Intent{
		// LPVR recordings are logged by title rather than by id, and the identifier is built from
		// the whole recording.
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.RECORDING, lpvrRecording.title)
		return getRaw(ctx, MediaIdentifier(lpvrRecording))
	}

	/**
	 * Returns the replay player intent for the given program and channel.
	 */
	@JvmStatic fun getReplay(ctx: Context, program: Program, channel: Channel): Intent {
		ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.PROGRAM, program.locId)
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.REPLAY, program.locId, channel.langStationId, "r"))
	}

	/**
	 * Returns the replay player intent for the program and station of the given recording stop marker.
	 */
	@JvmStatic fun getReplay(ctx: Context, recordingStopMarker: RecordingStopMarker): Intent {
		// Analytics is sent only when the marker has a program with a locId. The intent is still
		// built when locId is null.
		recordingStopMarker.program?.locId?.let { locId -> ExApplication.getDataProvider().analytics().eventAccessDetails(IAnalyticsHelper.ContentType.PROGRAM, locId) }
		return getRaw(ctx, MediaIdentifier(MediaIdentifier.Type.REPLAY, recordingStopMarker.program?.locId, recordingStopMarker.stationId, "r"))
	}

	private fun getRaw(ctx: Context): Intent{
		return Intent().apply {
			setClass(ctx, PlayerDetailsActivity::class.java)
			// With SINGLE_TOP, a PlayerDetailsActivity already on top of the task receives this
			// intent through onNewIntent instead of a new instance being created.
			addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
		}

	}

	@JvmStatic
	fun getRaw(ctx: Context, m: MediaIdentifier): Intent{
		return getRaw(ctx).putExtras(Bundle().apply {
			// The type name is stored as its own string so it can be read without deserializing
			// the identifier.
			putString("MediaIdentifier.type", m.type.name)
			// UMediaIdentifier.getMediaIdentifier reads this same key back from the saved bundle
			// or the activity intent, so the two must stay identical.
			putSerializable("tv.norvator.app.tvstick.extra.MediaIdentifier", m)
		})
	}

	@JvmStatic fun playExternalVOD(ctx: Activity, externalId: String, owner: String) {
		var uriApp: String = ""
		var uriMarket: String = ""
		// The owner must equal a SpecificOwners ownerName exactly, and externalId is appended to
		// the app URI as is.
		if(owner == SpecificOwners.ANTENA.ownerName) {
			uriApp ="antenaplay://video?guid=" + externalId
			uriMarket = SpecificOwners.ANTENA.marketUrl
		}else if (owner== SpecificOwners.VOYO.ownerName){
			uriApp ="voyo://product_detail?product_id=" + externalId
			uriMarket = SpecificOwners.VOYO.marketUrl
		}

		getIntentForExternalApp(ctx, uriApp, uriMarket)?.let { ctx.startActivity(it) }
	}

	@JvmStatic fun playExternalChannel(ctx: Activity, url: String) {
		var uriMarket: String = ""
		// Channels are matched by the owner name appearing anywhere in the url, and the url itself
		// serves as the app URI. ANTENA is checked first, so a url containing both names gets the
		// ANTENA store link.
		if (url.contains(SpecificOwners.ANTENA.ownerName)) {
			uriMarket = SpecificOwners.ANTENA.marketUrl
		} else if (url.contains(SpecificOwners.VOYO.ownerName)) {
			uriMarket = SpecificOwners.VOYO.marketUrl
		}
		getIntentForExternalApp(ctx, url, uriMarket)?.let { ctx.startActivity(it) }
	}

	/**
	 * Returns an intent opening [uriApp] in an installed app, falling back to [uriMarket],
	 * or null when neither can be resolved.
	 */
	@JvmStatic private fun getIntentForExternalApp(ctx: Context, uriApp: String, uriMarket: String): Intent?{
		var intent: Intent? = Intent(Intent.ACTION_VIEW, Uri.parse(uriApp))
		intent!!.addCategory(Intent.CATEGORY_BROWSABLE)
		// GET_RESOLVED_FILTER only adds filter details to each ResolveInfo. Only the emptiness of
		// the list decides which path is taken.
		var resolveInfoList: MutableList<ResolveInfo> = ctx.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
		if(resolveInfoList.isEmpty()) {
			Log.d("TAG", "No Activities")
			// The store fallback intent has no BROWSABLE category and is resolved with
			// resolveActivity. It is dropped when nothing handles it, and callers then start no
			// activity.
			intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriMarket))
			if (intent.resolveActivity(ctx.packageManager) == null) {
				intent = null
			}
		}else{
			Log.d("TAG", "There are activities" + resolveInfoList)
		}
		return intent
	}

	private fun getVodContentType(vod: Vod): IAnalyticsHelper.ContentType {
		// The episode check runs before the type switch, so an episode is reported as SERIES
		// whatever its type. The when has no else branch, so adding a VodType value breaks
		// compilation here until it is mapped.
		return if(UVod.isEpisode(vod)) IAnalyticsHelper.ContentType.SERIES
		else {
			when (vod.type) {
				VodType.Series -> IAnalyticsHelper.ContentType.SERIES
				VodType.Catchup -> IAnalyticsHelper.ContentType.CATCHUP
				VodType.SVod, VodType.TVod, VodType.VOD -> IAnalyticsHelper.ContentType.MOVIE
			}
		}
	}

}
