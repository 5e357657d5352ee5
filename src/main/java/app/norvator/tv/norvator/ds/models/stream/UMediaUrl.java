/*
 * Integer flag constants describe stream formats, channel abilities and video abilities, and two
 * helpers add a default stream hint to request Params. Each helper picks an msss/PlayReady hint or
 * a dash/Widevine hint from one boolean, writes it under key h, and returns the same Params so
 * calls can be chained.
 */
package app.norvator.tv.norvator.ds.models.stream;

import app.norvator.tv.norvator.ds.Params;

public class UMediaUrl {
    // MediaUrl type flags

    /** video types */
    public static final int VIDEO_TYPE_NONE = 0;
    /**
     * Video types are bit values, so several can be ORed into one int.
     */
    public static final int VIDEO_TYPE_HLS = 1; // HLS
    public static final int VIDEO_TYPE_HDS = 2; // HDS
    @Deprecated
    public static final int VIDEO_TYPE_MSSS = 4;
    /**
     * 7 is HLS | HDS | MSSS (1 + 2 + 4), so it covers all three.
     */
    public static final int VIDEO_TYPE_HttpStreaming = 7;
    public static final int VIDEO_TYPE_MP4 = 8; // MP4
    public static final int VIDEO_TYPE_DASH = 16; // MPEG-DASH

    /*
    channel flags
    */
    public static final int CHANNEL_FLAG_GEOBLOCK = 0x01;
    /**
     * Each channel flag is a single bit, tested with a mask such as flags & CHANNEL_FLAG_IS_LIVE.
     */
    public static final int CHANNEL_FLAG_WOWZA = 0x02;
    public static final int CHANNEL_FLAG_PLAYREADY = 0x04; // PlayReady DRM
    public static final int CHANNEL_FLAG_ADOBEACCESS = 0x08;
    public static final int CHANNEL_FLAG_IS_LIVE = 0x10;
    public static final int CHANNEL_FLAG_IS_RESTART = 0x20;
    public static final int CHANNEL_FLAG_AKAMAI = 0x40;
    public static final int CHANNEL_FLAG_CDNETWORKS = 0x80;
    public static final int CHANNEL_FLAG_DRMMAP = 0x200;
    public static final int CHANNEL_FLAG_LIMELIGHT = 0x400;
    public static final int CHANNEL_FLAG_LIMELIGHT_COOKIE = 0x800;
    public static final int CHANNEL_FLAG_WIDEVINE = 0x1000;
    public static final int CHANNEL_FLAG_DMCLOUD = 0x8000;
    public static final int CHANNEL_FLAG_DM = 0x4000;
    public static final int CHANNEL_FLAG_HTML = 0x10000;


    /*
    video flags
    */
    public static final int VIDEO_FLAG_TRAILER = 0x01;
    /**
     * Video flags form a separate bit set: 0x04 means DM here but PlayReady among the channel
     * flags, so the two sets must not be mixed.
     */
    public static final int VIDEO_FLAG_WOWZA = 0x02;
    public static final int VIDEO_FLAG_DM = 0x04;
    public static final int VIDEO_FLAG_DMCLOUD = 0x08;
    public static final int VIDEO_FLAG_HTML = 0x10;
    public static final int VIDEO_FLAG_PLAYREADY = 0x20;
    public static final int VIDEO_FLAG_ADOBEACCESS = 0x40;
    public static final int VIDEO_FLAG_HARMONIC = 0x100;
    public static final int VIDEO_FLAG_DRMMAP = 0x200;
    public static final int VIDEO_FLAG_WIDEVINE = 0x400;

    // msss with PlayReady for a TV stick, otherwise dash with Widevine
    public static Params addDefaultVODStreamParams(Params params, boolean isTvStickConnected) {
        // With a stick the hint carries flags "32" (0x20), otherwise "1024" (0x400), each written
        // as a quoted decimal string.
        if(isTvStickConnected)
            params.addParam("h", "{\"type\":\"msss\", \"flags\":\""+VIDEO_FLAG_PLAYREADY+"\" } ");
        else
            params.addParam("h", "{\"type\":\"dash\", \"flags\":\""+VIDEO_FLAG_WIDEVINE+"\" } ");
        return params;
    }


    // msss with PlayReady for a TV stick, otherwise dash with Widevine
    public static Params addDefaultChannelStreamParams(Params params, boolean isTvStickConnected) {
        // Uses the channel bit values instead, so the hint carries flags "4" with a stick and
        // "4096" otherwise.
        if(isTvStickConnected)
            params.addParam("h", "{\"type\":\"msss\", \"flags\":\""+CHANNEL_FLAG_PLAYREADY+"\" } ");
        else
            params.addParam("h", "{\"type\":\"dash\", \"flags\":\""+CHANNEL_FLAG_WIDEVINE+"\" } ");
        return params;
    }

}
