package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2.7's API: the platform's DRM system for one scheme. The stand-in never
 * opens android.media.MediaDrm: it accepts the Widevine scheme, the only one the project asks
 * for, and refuses any other with {@link UnsupportedDrmException#REASON_UNSUPPORTED_SCHEME}.
 */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (!C.WIDEVINE_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }
}
