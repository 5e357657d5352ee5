/*
 * Builds Google Cast MediaInfo objects and local VideoMetadata for three kinds of playback: past
 * programmes, VOD titles and live channels. Each createMediaInfo overload fills a MediaMetadata
 * with a title, a subtitle and images. It then attaches JSON custom data from
 * createCustomChannelData or createCustomNotLiveData, and both of those finish in
 * createCustomCommonData, which adds stats and DRM fields. The item identity sits in a nested
 * object under the "metadata" key. The stats, stop-marker and blackout URLs sit at the top level,
 * and each is formed from the MediaUrl callback URL with a different z parameter. The public
 * get*MetaDataId methods join a title and a subtitle, so an item can be matched by the same
 * strings the receiver shows.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Context;
import android.net.Uri;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MirrorDataFactory {

    /**
     * Key in the nested metadata object that holds a "type,id" string, for example "channel,42".
     * It is public, so code outside this class can look it up in received custom data.
     */
    public static final String MEDIA_ITEM_ID_KEY = "mediaItemId";
    /**
     * Top-level custom-data key under which the object holding the item id and norvatorIsChannel
     * is nested.
     */
    private static final String MEDIA_DATA_KEY = "metadata";

    /**
     * Builds the cast item for a past programme, or returns null when there is no programme. The
     * stop marker is always requested here. When there is no cover, norvatorIsChannel is sent as
     * true.
     */
    static MediaInfo createMediaInfo(PlayerView pw, MediaUrl mediaUrl, Program program, Channel channel) {
        if (program != null) {
            boolean hasCover = !program.getCover().isEmpty();
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, getPastProgramMetaDataTitle(program));
            metadata.putString(MediaMetadata.KEY_SUBTITLE, getPastProgramMetaDataSubTitle(program));
            if (hasCover) {
                metadata.addImage(new WebImage(Uri.parse(program.getCover())));
            } else {
                addChannelIcon(channel, metadata);
            }
            // The media item id comes from the player's current media identifier, not from the
            // programme. A type whose toString is "X" and an id of "7" give "X,7".
            JSONObject customData = createCustomNotLiveData(mediaUrl, true, pw.getMediaIdentifier().getStatsType(),
                    pw.getMediaIdentifier().getType().toString() + "," + pw.getMediaIdentifier().getId(), !hasCover);
            MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mediaUrl.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(metadata)
                    .setContentType(mediaUrl.guessContentType())
                    .setCustomData(customData);
            return mediaInfoBuilder.build();
        }
        return null;
    }

    private static String getPastProgramMetaDataTitle(Program program) {
        return program.getTitle();
    }

    private static String getPastProgramMetaDataSubTitle(Program program) {
        // The leading "" + turns a null result into the text "null" instead of a null subtitle.
        return "" + UProgram.getDateAndTimeString(program.getStartTime(), program.getEndTime());
    }

    /**
     * Title and date/time subtitle are joined with no separator, so the id changes when either
     * part changes.
     */
    public static String getPastProgramMetaDataId(Program program) {
        return getPastProgramMetaDataTitle(program) + getPastProgramMetaDataSubTitle(program);
    }

    private static void addChannelIcon(Channel channel, MediaMetadata metadata) {
        // An empty URL adds no image, so the metadata can end up with no image at all.
        final String url = UViewChannel.getUrlToImageForChannel(channel);
        if (!url.isEmpty()) {
            metadata.addImage(new WebImage(Uri.parse(url)));
        }
    }

    /**
     * When either the channel or the programme is missing, the given title fills both the title
     * slot and the slot that otherwise gets the programme genres, and the item is marked not live.
     * Otherwise the channel icon and the programme genres are used, and mIsLive is left as the
     * constructor set it.
     */
    static VideoMetadata createMetaData(Channel channel, Program program, String mediaItemId, String title, DPi dataProvider) {
        final VideoMetadata videoMetadata;
        if (channel == null || program == null) {
            videoMetadata = new VideoMetadata(title, "", title, mediaItemId);
            videoMetadata.mIsLive = false;
        } else {
            videoMetadata = new VideoMetadata(program.getTitle(), UViewChannel.getUrlToImageForChannel(channel), program.getGenres(), mediaItemId);
        }
        return videoMetadata;
    }

    static VideoMetadata createMetaData(Vod vod, DPi dataProvider) {
        final VideoMetadata videoMetadata;
        if (vod == null) {
            // A null VOD gives placeholder metadata, with "m" in the slot that otherwise holds the
            // movie stats type.
            videoMetadata = new VideoMetadata("VOD", "", "VOD", "m");

        } else {
            // The owner image is looked up by the owner id with "_left" appended, so owner "12"
            // becomes "12_left". The poster is stored separately as the thumbnail.
            videoMetadata = new VideoMetadata(vod.getTitle(), UVod.getUrlToImageForOwner(vod.getOwnerId() + "_left", true, dataProvider), UVod.getCategoriesString(vod), UVod.getMovieStatsType(vod));
            videoMetadata.mThumbnail = vod.getPoster();
        }
        return videoMetadata;
    }

    /**
     * Builds the cast item for a VOD, or returns null when there is none. The stop marker is
     * requested only when the VOD has no trailer URL, and norvatorIsChannel is always sent as
     * false. An image is added only for a non-empty poster, which is first converted to a
     * landscape icon URL.
     */
    static MediaInfo createMediaInfo(Context context, PlayerView pw, Vod vod, MediaUrl mediaUrl, DPi dataProvider) {
        if (vod != null) {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, getVodMetaDataTitle(vod));
            metadata.putString(MediaMetadata.KEY_SUBTITLE, getVodMetaDataSubtitle(vod));
            if (!vod.getPoster().isEmpty()) {
                metadata.addImage(new WebImage(Uri.parse(UViewVod.getLandscapeIconUrl(context, vod.getPoster(), vod.getOwnerId(), dataProvider))));
            }
            // Unlike the past-programme overload, the id part comes from the VOD itself, while the
            // type still comes from the player.
            JSONObject customData = createCustomNotLiveData(mediaUrl, !vod.getHasTrailerUrl(), pw.getMediaIdentifier().getStatsType(),
                    pw.getMediaIdentifier().getType().toString() + "," + vod.getId(), false);
            MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mediaUrl.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(metadata)
                    .setContentType(mediaUrl.guessContentType())
                    .setCustomData(customData);
            return mediaInfoBuilder.build();
        }
        return null;
    }

    private static String getVodMetaDataTitle(Vod vod) {
        return vod.getTitle();
    }

    private static String getVodMetaDataSubtitle(Vod vod) {
        // Year and categories are joined with one space, so year 2019 and categories "Drama" give
        // "2019 Drama".
        return vod.getYear() + " " + UVod.getCategoriesString(vod);
    }

    public static String getVodMetaDataId(Vod vod) {
        return getVodMetaDataTitle(vod) + getVodMetaDataSubtitle(vod);
    }

    /**
     * Treats the first programme in the channel's list as the current one. A null channel or an
     * empty list gives "Live TV" placeholder metadata that is still marked live.
     */
    static VideoMetadata createMetaData(Channel channel, DPi dataProvider) {
        final VideoMetadata videoMetadata;
        if (channel == null || channel.getPrograms().size() == 0) {
            videoMetadata = new VideoMetadata("Live TV", "", "Live TV", "s");
            videoMetadata.mIsLive = true;
        } else if (channel.getPrograms().size() > 0) {
            final Program program = channel.getPrograms().get(0);
            videoMetadata = new VideoMetadata(program.getTitle(), UViewChannel.getUrlToImageForChannel(channel), program.getGenres(), "s");
            // HH:mm in the device's default time zone. A start time that falls at 18:05 local time
            // becomes "18:05".
            SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.US);
            videoMetadata.setLive(timeFmt.format(new Date(program.getStartTime())), timeFmt.format(new Date(program.getEndTime())),
                    program.getStartTime(), program.getEndTime());
        } else {
            videoMetadata = null;
        }
        return videoMetadata;
    }

    static MediaInfo createMediaInfo(DPi dataProvider, Channel c, MediaUrl mediaUrl, boolean isLive, boolean isRestart) {
        if (c != null) {
            Program p;
            // With no programmes, a placeholder Program carrying the channel title is used, so
            // createCustomChannelData always receives a programme. Whether a live block is sent
            // then depends only on that programme's start time being positive.
            if (c.getPrograms().size() == 0) {
                p = new Program("", "", c.getTitle());
            } else
                p = c.getPrograms().get(0);
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, getChannelMetaDataTitle(c));
            metadata.putString(MediaMetadata.KEY_SUBTITLE, getChannelMetaDataSubTitle(c));
            // The channel icon, if it has one, is added before the high-quality live image, so any
            // icon comes first in the image list. The live image is added even when the channel
            // has no icon.
            addChannelIcon(c, metadata);
            final String url = UChannel.getLiveImageUrlHighQuality(c.getLangStationId(), dataProvider);
            metadata.addImage(new WebImage(Uri.parse(url)));
            JSONObject customData = createCustomChannelData(mediaUrl, isLive, isRestart, p, c.getId());
            MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mediaUrl.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(metadata)
                    .setContentType(mediaUrl.guessContentType())
                    .setCustomData(customData);
            return mediaInfoBuilder.build();
        } else
            return null;
    }

    private static String getChannelMetaDataTitle(Channel channel) {
        return channel.getTitle();
    }

    private static String getChannelMetaDataSubTitle(Channel channel) {
        return channel.getPrograms().isEmpty() ? "Live TV" : channel.getPrograms().get(0).getTitle();
    }

    public static String getChannelMetaDataId(Channel channel) {
        return getChannelMetaDataTitle(channel) + getChannelMetaDataSubTitle(channel);
    }

    /**
     * Channel custom data always sets norvatorIsChannel to true and the item id to "channel," plus
     * the channel id, and its stats are typed "s". A JSONException is rethrown unchecked, so
     * callers get no checked exception.
     */
    private static JSONObject createCustomChannelData(MediaUrl mediaUrl, boolean isLive, boolean isRestart, Program p, String channelId) {
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("norvatorIsChannel", true);
            metadata.put(MEDIA_ITEM_ID_KEY, "channel," + channelId);
            // The live timing block is sent only for a programme with a positive start time, so
            // placeholder programmes with no times carry none.
            if (p.getStartTime() > 0) {
                metadata.put("live", getLiveInfo(p, isRestart));
            }
            JSONObject customData = new JSONObject();
            customData.put(MEDIA_DATA_KEY, metadata);
            if (!mediaUrl.getCbUrl().isEmpty() && isLive) {
                // The suffix is appended with "&", so a callback URL "…?a=1" becomes
                // "…?a=1&z=blackout". The URL is expected to already carry a query part. This is
                // sent only for live playback.
                customData.put("blackoutUrl", mediaUrl.getCbUrl() + "&z=blackout");
            }
            return createCustomCommonData(mediaUrl, "s", customData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject getLiveInfo(Program p, boolean isRestart) throws JSONException {
        JSONObject live = new JSONObject();
        // In restart mode only the end label "live" is sent. Otherwise the start and end are sent
        // both as epoch milliseconds and as HH:mm strings.
        if (isRestart) {
            live.put("nowEndString", "live");
        } else {
            SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.US);
            live.put("nowStart", p.getStartTime());
            live.put("nowEnd", p.getEndTime());
            live.put("nowStartString", timeFmt.format(new Date(p.getStartTime())));
            live.put("nowEndString", timeFmt.format(new Date(p.getEndTime())));
        }
        return live;
    }

    /**
     * Adds fields to the customData passed in and returns that same object. The stats URL gets a
     * fresh random UUID on every call, so two MediaInfos for the same item carry different s
     * values. Stats are skipped when mediaType is null or the callback URL is empty. Each DRM
     * field is added only when it is non-empty.
     */
    private static JSONObject createCustomCommonData(MediaUrl mediaUrl, String mediaType, JSONObject customData) throws JSONException {
        if (!mediaUrl.getCbUrl().isEmpty() && mediaType != null) {
            customData.put("statsUrl", mediaUrl.getCbUrl() + "&z=stats&s=" + UUID.randomUUID() + "&t=" + mediaType);
        }
        if (!mediaUrl.getDrm().getLaUrl().isEmpty()) {
            customData.put("drmLicenseUrl", mediaUrl.getDrm().getLaUrl());
        }
        if (!mediaUrl.getDrm().getCustomData().isEmpty()) {
            customData.put("drmCustomData", mediaUrl.getDrm().getCustomData());
        }
        return customData;
    }

    /**
     * isLiveChannel becomes norvatorIsChannel. The stop-marker URL is added only when it is
     * requested and a callback URL exists. statsType is passed through as the t value of the stats
     * URL.
     */
    private static JSONObject createCustomNotLiveData(MediaUrl mediaUrl, boolean shouldSendStopMarker, String statsType, String mediaItemId, boolean isLiveChannel) {
        try {
            JSONObject metadata = new JSONObject();
            metadata.put(MEDIA_ITEM_ID_KEY, mediaItemId);
            metadata.put("norvatorIsChannel", isLiveChannel);
            JSONObject customData = new JSONObject();
            customData.put(MEDIA_DATA_KEY, metadata);
            if (!mediaUrl.getCbUrl().isEmpty() && shouldSendStopMarker) {
                customData.put("stopMarkerUrl", mediaUrl.getCbUrl() + "&z=markers");
            }
            return createCustomCommonData(mediaUrl, statsType, customData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
