package app.norvator.tv.norvator.playback;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.stats.StatsConst;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;

import java.io.Serializable;
import java.util.Locale;

import nl.wellaria.qualityofservice.object.QoSObject;

/**
 * Identifies what the player plays: the media type and its id, plus what the player learns
 * on the way (station id, loc id of the current program, series id, stats type).
 *
 * The id depends on the type: the channel id for CHANNEL and RESTART, the vod id for MOVIE and
 * TRAILER, the program loc id for REPLAY, a recording id made by createRecordingId for
 * RECORDINGS (null when only a series is given) and the recording title for LPVR.
 *
 * The string form is "type,id", for example "movie,123" or "channel,7", the same form
 * MirrorDataFactory sends to Chromecast as the media item id; parse reads it back. Only type and
 * id take part in the string form and in equals.
 */
public class MediaIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String SEPARATOR = ",";
    private static final String RECORDING_ID_SEPARATOR = "_";

    public enum Type {
        CHANNEL(StatsConst.StatsType.CHANNEL),
        MOVIE(StatsConst.StatsType.MOVIE),
        RECORDINGS(StatsConst.StatsType.RECORDING),
        LPVR(StatsConst.StatsType.RECORDING),
        REPLAY(StatsConst.StatsType.REPLAY),
        TRAILER(StatsConst.StatsType.TRAILER),
        RESTART(StatsConst.StatsType.RESTART);

        /**
         * Used when the stats type is not known, as after parse.
         */
        private final String defaultStatsType;

        Type(String defaultStatsType) {
            this.defaultStatsType = defaultStatsType;
        }

        /**
         * Lower case, as in "channel,7"; also the content type reported to analytics.
         */
        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }

        @Nullable
        static Type fromString(String value) {
            for (Type t : values()) {
                if (t.name().equalsIgnoreCase(value)) {
                    return t;
                }
            }
            return null;
        }
    }

    private Type type;
    private String id;
    private String stationID;
    private String locId;
    private String seriesId;
    private String statsType;
    private LpvrRecording lpvrRecording;

    public MediaIdentifier(Type type, String id, String statsType) {
        this.type = type;
        this.id = id;
        this.statsType = statsType;
    }

    /**
     * A live channel.
     */
    public MediaIdentifier(String channelId, long langStationId, String statsType) {
        this(Type.CHANNEL, channelId, langStationId, statsType);
    }

    public MediaIdentifier(Type type, String id, long langStationId, String statsType) {
        this(type, id, statsType);
        setStationID(langStationId);
    }

    public MediaIdentifier(Type type, String id, long langStationId, String locId, String statsType) {
        this(type, id, langStationId, statsType);
        this.locId = locId;
    }

    /**
     * A local (set-top-box) recording, which the player gets as a whole.
     */
    public MediaIdentifier(LpvrRecording lpvrRecording) {
        this(Type.LPVR, lpvrRecording.getTitle(), Type.LPVR.defaultStatsType);
        this.lpvrRecording = lpvrRecording;
    }

    /**
     * Reads the "type,id" form written by toString. Returns null for null, empty or unknown input.
     * The stats type is the default one of the type.
     */
    @Nullable
    public static MediaIdentifier parse(@Nullable String value) {
        if (value == null) {
            return null;
        }
        int separator = value.indexOf(SEPARATOR);
        if (separator < 0) {
            return null;
        }
        Type type = Type.fromString(value.substring(0, separator));
        if (type == null) {
            return null;
        }
        String id = value.substring(separator + SEPARATOR.length());
        return new MediaIdentifier(type, id.isEmpty() ? null : id, type.defaultStatsType);
    }

    /**
     * A recording is known by its lang station id and start time, for example "2565_1514800800000".
     */
    public static String createRecordingId(Recording recording) {
        return createRecordingId(recording.getLangStationId(), recording.getStartTime());
    }

    public static String createRecordingId(RecordingStopMarker recording) {
        return createRecordingId(recording.getStationId(), recording.getStartTime());
    }

    private static String createRecordingId(long langStationId, long startTime) {
        return langStationId + RECORDING_ID_SEPARATOR + startTime;
    }

    /**
     * The lang station id of a recording id, or -1 without one.
     */
    public long getRecordingStationId() {
        return getRecordingIdPart(0);
    }

    /**
     * The start time of a recording id, or -1 without one.
     */
    public long getRecordingStartTime() {
        return getRecordingIdPart(1);
    }

    private long getRecordingIdPart(int index) {
        if (id == null) {
            return -1;
        }
        String[] parts = id.split(RECORDING_ID_SEPARATOR);
        return parts.length == 2 ? Long.parseLong(parts[index]) : -1;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The lang station id as a string, or null while it is not known.
     */
    public String getStationID() {
        return stationID;
    }

    public void setStationID(long langStationId) {
        this.stationID = String.valueOf(langStationId);
    }

    /**
     * The station id without its language part, or null while the station is not known.
     */
    public String getNormalizedStationId() {
        if (stationID == null) {
            return null;
        }
        return String.valueOf(UChannel.stationIdFromLangStationId(Long.parseLong(stationID)));
    }

    /**
     * The loc id of the program being played, when the player knows it.
     */
    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public MediaIdentifier setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * One of the StatsConst.StatsType codes.
     */
    public String getStatsType() {
        return statsType;
    }

    public void setStatsType(String statsType) {
        this.statsType = statsType;
    }

    /**
     * The id statistics are reported under: the normalized station id for a channel, the program
     * loc id for a restart or a recording once it is known, otherwise the id.
     */
    public String getStatsId() {
        switch (type) {
            case CHANNEL:
                return getNormalizedStationId();
            case RESTART:
            case RECORDINGS:
                return locId != null ? locId : id;
            default:
                return id;
        }
    }

    /**
     * The QoS asset id and type, or null for media without a QoS asset type (trailers, LPVR).
     */
    @Nullable
    public Pair<String, QoSObject.AssetType> getQosStatsType() {
        QoSObject.AssetType assetType;
        switch (type) {
            case CHANNEL:
                assetType = QoSObject.AssetType.CHANNEL;
                break;
            case RESTART:
                assetType = QoSObject.AssetType.RESTART;
                break;
            case REPLAY:
                assetType = QoSObject.AssetType.REPLAY;
                break;
            case RECORDINGS:
                assetType = QoSObject.AssetType.PVR;
                break;
            case MOVIE:
                assetType = QoSObject.AssetType.VOD;
                break;
            default:
                return null;
        }
        return new Pair<>(getStatsId(), assetType);
    }

    @Nullable
    public LpvrRecording getLpvrRecording() {
        return lpvrRecording;
    }

    @Override
    public String toString() {
        return type + SEPARATOR + (id == null ? "" : id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaIdentifier)) return false;
        MediaIdentifier other = (MediaIdentifier) o;
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (id == null ? 0 : id.hashCode());
    }
}
