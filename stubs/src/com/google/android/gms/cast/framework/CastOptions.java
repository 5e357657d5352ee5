// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the options an app's provider hands the framework.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * The receiver app id and the media options, as set on the {@link Builder}. With one stand-in
 * receiver in this process, no app is launched by its id, so only the media options are read.
 */
public class CastOptions {

    private String receiverApplicationId;
    private CastMediaOptions castMediaOptions;

    CastOptions() {
    }

    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    public static class Builder {

        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            options.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            options.castMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return options;
        }
    }
}
