package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer 2.7's API: tells the kind of a MIME type by its top-level type.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /** Whether the type is video/..., false for null. */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** Whether the type is audio/..., false for null. */
    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /** Whether the type is text/..., false for null. */
    public static boolean isText(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }
}
