package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.ads.AdsLoader;

/**
 * Stand-in for ExoPlayer 2.7's IMA extension: holds the ad tag Uri; requests no ads.
 */
public final class ImaAdsLoader implements AdsLoader {

    private final Context context;
    private final Uri adTagUri;
    private boolean released;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.context = context;
        this.adTagUri = adTagUri;
    }

    public void release() {
        released = true;
    }
}
