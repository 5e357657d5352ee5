/*
 * A mutable display model for one TV card, whose public fields hold texts, image URLs,
 * placeholders, visibility flags and click callbacks for a view holder to read. Each parse method
 * fills these fields from one source type, such as a catchup VOD, a reminder, a scheduled, past or
 * live program, a channel, or a series or LPVR recording. Each returns this, so it chains with
 * setPosterDimensions and setMatchWidth. A parse method sets only the fields it touches, so a
 * reused instance keeps values from earlier calls. The private helpers setChannelIcon and
 * setLiveSnap share the channel icon and snapshot logic.
 */
package app.norvator.tv.norvator.common.ui.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TvProgramViewHolderModel {

    public boolean isLockIconVisible;
    public int promoLabel;
    public String ownerLogoUrl, timeText, titleText;
    public boolean isProgressVisible = false;
    public boolean isOwnerLogoContainerVisible;
    public int progressValue;
    /**
     * channelIconUrl starts as an empty string rather than null, so a model never passed through
     * setChannelIcon still holds a non-null URL.
     */
    public String liveSnapUrl, channelIconUrl = "";
    public Drawable channelIconPlaceholder, ownerLogoPlaceholder;
    public Drawable liveSnapPlaceholder;
    public boolean matchWidth;
    public boolean partOfSeries;
    /**
     * snapFallback is a second image URL. parseChannel sets it to the channel icon, setLiveSnap to
     * the channel's live snapshot, and the portrait variant clears it to null.
     */
    public String snapFallback = null;
    /**
     * cacheSnap is set true by the catchup, reminder and LPVR parsers, and by parsePastProgram
     * when it has full recording data. parseSeriesRec sets it false.
     */
    public boolean cacheSnap = false;
    public float posterAspectRatio;
    public int posterHeight;
    public Runnable onChannelClicked;
    public Runnable onProgramClicked;
    public Program program;
    public ProgramFinishListener programFinishListener;

    public TvProgramViewHolderModel setPosterDimensions(float posterAspectRatio, int posterHeight) {
        this.posterAspectRatio = posterAspectRatio;
        this.posterHeight = posterHeight;
        return this;
    }

    public TvProgramViewHolderModel setMatchWidth(boolean matchWidth) {
        this.matchWidth = matchWidth;
        return this;
    }

    /**
     * The lock icon shows when the VOD cannot be watched. The channel logo is shown only when the
     * VOD has a channel name and the time is not hidden.
     */
    TvProgramViewHolderModel parseCatchup(Vod vod, Context context, boolean hideTime) {
        this.isLockIconVisible = !vod.getCanWatch();
        this.isProgressVisible = false;
        this.cacheSnap = true;
        this.liveSnapUrl = vod.getPoster();

        if (!TextUtils.isEmpty(vod.getChannelName()) && !hideTime) {
            this.ownerLogoUrl = UViewChannel.getUrlToImageForChannel(vod.getChannelIconUrl());
            isOwnerLogoContainerVisible = true;
        }

        this.titleText = vod.getTitle();

        // The VOD duration goes to the formatter unchanged. Program and LPVR durations elsewhere
        // in this class are first divided by 60,000 milliseconds per minute.
        this.timeText = Utils.getFormattedDateAndTimeMultiLine(vod.getAirDate(), !hideTime)
                + " | " + UIHelper.getFormattedDuration(context, vod.getDuration());

        this.liveSnapPlaceholder = ImageArtHelper.channelSnapshotDrawable(context);
        this.ownerLogoPlaceholder = ImageArtHelper.stationGroupDrawable(context);


        return this;
    }

    /**
     * A reminder shows only the start date and time, with no duration, and hides the progress bar,
     * lock and owner logo.
     */
    TvProgramViewHolderModel parseReminder(Context context, @NonNull Program program, @NonNull Channel channel) {
        setChannelIcon(context, channel);
        setLiveSnap(context, program, channel);
        cacheSnap = true;
        isProgressVisible = false;
        isLockIconVisible = false;
        isOwnerLogoContainerVisible = false;
        this.timeText = Utils.getFormattedDateAndTimeMultiLine(program.getStartTime(), true);
        titleText = program.getTitle();
        return this;
    }

    /**
     * With hideTime true, the channel icon is left unchanged and the formatter gets false for its
     * time flag. The duration is converted from milliseconds to minutes, for example 5,400,000 /
     * 60,000 = 90.
     */
    public TvProgramViewHolderModel parseProgram(Context context, @NonNull Program program, @NonNull Channel channel, boolean hideTime) {
        if (!hideTime) {
            setChannelIcon(context, channel);
        }
        setLiveSnap(context, program, channel);
        isProgressVisible = false;
        isLockIconVisible = false;
        isOwnerLogoContainerVisible = false;

        timeText = Utils.getFormattedDateAndTimeMultiLine(program.getStartTime(), !hideTime)
                + " | " + UIHelper.getFormattedDuration(context, program.getDuration() / TimeUnit.MINUTES.toMillis(1));
        titleText = program.getTitle();
        return this;
    }

    /**
     * This relies on parseProgram running first for the icon, flags and title. It then overwrites
     * the time text with the home replay format and replaces the snapshot with a portrait cover.
     * snapFallback is cleared, so only the cover or the poster placeholder remain.
     */
    public TvProgramViewHolderModel parseProgramWithPortraitPoster(Context context, @NonNull Program program, @NonNull Channel channel, boolean hideTime) {
        parseProgram(context, program, channel, hideTime);
        timeText = UIHelper.getFormattedDateAndTimeHomeReplay(context, program.getStartTime())
                + " | " + UIHelper.getFormattedDuration(context, program.getDuration() / TimeUnit.MINUTES.toMillis(1));
        liveSnapUrl = UViewProgram.getPortraitProgramCover(program.getCover(), ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_REPLAY_POSTERS());
        // The channel flags are cast to int before the PIN check, which decides both the adult URL
        // substitution and the placeholder.
        boolean adult = UChannel.isPinProtected((int) channel.getFlags());
        liveSnapUrl = UChannel.urlIsAdult(adult, liveSnapUrl);
        snapFallback = null;
        liveSnapPlaceholder = ImageArtHelper.adultOrPosterVodDrawable(context, adult);

        return this;
    }

    /**
     * A channel card shows a live snapshot with the progress bar visible. The lock shows when the
     * user cannot play the channel.
     */
    public TvProgramViewHolderModel parseChannel(Context context, Channel channel) {
        boolean adult = UChannel.isPinProtected((int) channel.getFlags());

        liveSnapUrl = UChannel.getLiveSnapUrl(channel, false, ExApplication.getDataProvider());
        liveSnapUrl = UChannel.urlIsAdult(adult, liveSnapUrl);

        liveSnapPlaceholder = ImageArtHelper.adultOrWatchTvDrawable(context, adult);
        isOwnerLogoContainerVisible = false;
        isLockIconVisible = !UChannel.canUserPlayIt(channel);
        isProgressVisible = true;

        setChannelIcon(context, channel);
        // This must follow setChannelIcon, because snapFallback copies the channelIconUrl that
        // call just set.
        snapFallback = channelIconUrl;

        return this;
    }

    /**
     * A null cover becomes an empty string before the portrait cover path is appended to the data
     * provider's base URL.
     */
    TvProgramViewHolderModel parseSeriesRec(@Nullable Channel channel, SeriesRecording seriesRec, Context context, DPi dataProvider) {
        String cover = seriesRec.getCover() == null ? "" : seriesRec.getCover();
        liveSnapUrl = dataProvider.webRequest().getBaseUrl() + UViewProgram.getPortraitProgramCover(cover, false);
        titleText = seriesRec.getTitle();
        // Exactly one episode gives the count plus the lowercased singular word, for example "1
        // episode". Any other count, including 0, uses the formatted plural string. The recorded
        // suffix is then appended.
        timeText = seriesRec.getEpisodesCount() == 1 ? seriesRec.getEpisodesCount() + " " + context.getString(R.string.episode).toLowerCase() :
                context.getString(R.string.d_episodes, seriesRec.getEpisodesCount());
        timeText = timeText + " " + context.getString(R.string.recorded_recordings);

        this.liveSnapPlaceholder = ImageArtHelper.channelSnapshotDrawable(context);

        // Without a channel, the URL is not checked for adult content and the channel icon is left
        // unchanged.
        if (channel != null) {
            boolean adult = UChannel.isPinProtected((int) channel.getFlags());
            this.liveSnapUrl = UChannel.urlIsAdult(adult, this.liveSnapUrl);
            setChannelIcon(context, channel);
        }
        this.cacheSnap = false;

        // promoLabel is set only when there are unwatched episodes. Otherwise it keeps whatever
        // value the model already had.
        if (seriesRec.getHasUnwatchedEpisodes())
            promoLabel = R.string.unwatched;

        return this;
    }


    /**
     * Progress is always visible. It is 0 when the settings are missing, and a missing stop marker
     * counts as position 0.
     */
    TvProgramViewHolderModel parsePastProgram(@Nullable Recording recording, Program program, RecordingStopMarker stopMarker,
                                              @Nullable AllRecordingsSettings allRecordingsSettings,
                                              List<StationGroup> stationGroups,
                                              @Nullable RecordingsContainer recordingsContainer) {

        isProgressVisible = true;
        this.progressValue = (allRecordingsSettings == null) ? 0 : UProgram.getPositionPercentage(program, allRecordingsSettings, (stopMarker == null ? 0L : stopMarker.getPosition()));


        // The recording label, series membership and cacheSnap are set only when all four of
        // recording, container, station groups and settings are non-null.
        if (recording != null && recordingsContainer != null && stationGroups != null && allRecordingsSettings != null) {
            promoLabel = UViewProgram.getRecordingLabel(program, recording, stationGroups, allRecordingsSettings, recordingsContainer);
            // partOfSeries is true when any series in the container has an id equal to the
            // recording's series id. The isEmpty check skips the search on an empty list.
            partOfSeries = !recordingsContainer.getSeries().isEmpty() && UCollections.find(recordingsContainer.getSeries(), serie -> serie.getId() == recording.getSeriesId()) != null;
            this.cacheSnap = true;
        }

        return this;
    }

    /**
     * A null program clears the stored program and listener and blanks both texts. Otherwise the
     * program and listener are stored for the card to use.
     */
    public TvProgramViewHolderModel parseLiveProgram(@Nullable Program program, @Nullable ProgramFinishListener programFinishListener) {
        if (program == null) {
            this.programFinishListener = null;
            this.program = null;
            this.titleText = "";
            this.timeText = "";
        } else {
            this.programFinishListener = programFinishListener;
            this.program = program;
            this.titleText = program.getTitle();
            this.timeText = UProgram.getProgramDurationReadableString(this.program, true);
        }
        return this;
    }

    private void setChannelIcon(Context context, Channel channel) {
        this.channelIconUrl = UViewChannel.getUrlToImageForChannel(channel);
        channelIconPlaceholder = ImageArtHelper.channelDrawable(context);
    }

    /**
     * The cover comes from the program with fallbacks based on the channel, then may be swapped
     * for its adult form when the channel is PIN protected. The channel's live snapshot is kept as
     * snapFallback.
     */
    private void setLiveSnap(Context context, Program program, Channel channel) {
        this.liveSnapUrl = UViewProgram.getProgramCoverWithFallBacks(program.getCover(), channel);

        boolean adult = UChannel.isPinProtected((int) channel.getFlags());
        this.liveSnapUrl = UChannel.urlIsAdult(adult, this.liveSnapUrl);

        this.snapFallback = UChannel.getLiveSnapUrl(channel, false, ExApplication.getDataProvider());

        this.liveSnapPlaceholder = ImageArtHelper.adultOrWatchTvDrawable(context, adult);
    }

    /**
     * Unlike the parse methods, these setters return void, so they cannot be chained.
     */
    public void setOnChannelClicked(Runnable onChannelClicked) {
        this.onChannelClicked = onChannelClicked;
    }

    public void setOnProgramClicked(Runnable onProgramClicked) {
        this.onProgramClicked = onProgramClicked;
    }


    /**
     * The duration is derived from end minus start. For example, a recording that ends 3,600,000
     * ms after it starts shows 60 minutes.
     */
    TvProgramViewHolderModel parseLpvrRecording(Context context, LpvrRecording lpvrRecording) {
        titleText = lpvrRecording.getTitle();
        cacheSnap = true;
        timeText = Utils.getFormattedDateAndTimeMultiLine(lpvrRecording.getStartTime(), true)
                + " | " + UIHelper.getFormattedDuration(context, (lpvrRecording.getEndTime() - lpvrRecording.getStartTime()) / TimeUnit.MINUTES.toMillis(1));
        liveSnapUrl = UViewProgram.getProgramCoverWithFallBacks(lpvrRecording.getThumb(), lpvrRecording.getChannelIconUrl());
        liveSnapUrl = UChannel.urlIsAdult(lpvrRecording.isAdult(), liveSnapUrl);
        liveSnapPlaceholder = ImageArtHelper.adultOrWatchTvDrawable(context, lpvrRecording.isAdult());
        isProgressVisible = true;
        // The progress percentage comes from the stop marker's position within the recording's
        // start-to-end span.
        progressValue = UProgram.getPositionPercentage(lpvrRecording.getStartTime(), lpvrRecording.getEndTime(), lpvrRecording.getStopmarker());

        promoLabel = UViewProgram.getRecordingLabel(lpvrRecording);

        channelIconUrl = UViewChannel.getUrlToImageForChannel(lpvrRecording.getChannelIconUrl());

        channelIconPlaceholder = ImageArtHelper.channelDrawable(context);

        return this;
    }

    /**
     * The card is titled with the channel name. It passes an empty cover with the channel icon
     * URL, and it sets no flags, placeholders or progress.
     */
    TvProgramViewHolderModel parseLpvrRecurringRecording(Context context, LpvrRecurringRecording lrr) {
        titleText = lrr.getChannelTitle();
        liveSnapUrl = UViewProgram.getProgramCoverWithFallBacks("", lrr.getChannelIconUrl());
        // The time text has two lines: the interval label, then the initial time with the duration
        // in minutes.
        timeText = getRecurringRecordingsIntervalAsString(context, lrr.getInterval())
                + "\n" +
                Utils.getFormattedDateAndTimeSingleLine(lrr.getInitialTime()) +
                " | " + UIHelper.getFormattedDuration(context, lrr.getDuration() / TimeUnit.MINUTES.toMillis(1));

        return this;
    }


    /**
     * Maps the recurrence codes DAY, WEEK and DAY_MON_FRI to localized labels. Any other code
     * yields null.
     */
    private static String getRecurringRecordingsIntervalAsString(Context context, String daily) {
        switch (daily) {
            case "DAY":
                return context.getString(R.string.lpvr_daily);
            case "WEEK":
                return context.getString(R.string.lpvr_weekly);
            case "DAY_MON_FRI":
                return context.getString(R.string.lpvr_mon_to_fri);
        }
        return null;
    }
}
