// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework.media), not served in a fitting version: the media notification's options.
package com.google.android.gms.cast.framework.media;

/**
 * The activity a tap on the media notification opens, as set on the {@link Builder}.
 */
public class NotificationOptions {

    private String targetActivityClassName;

    NotificationOptions() {
    }

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public static class Builder {

        private final NotificationOptions options = new NotificationOptions();

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
