// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework.media), not served in a fitting version: the media part of the cast options.
package com.google.android.gms.cast.framework.media;

/**
 * The media notification's options, as set on the {@link Builder}; null when none were set.
 */
public class CastMediaOptions {

    private NotificationOptions notificationOptions;

    CastMediaOptions() {
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    public static class Builder {

        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
