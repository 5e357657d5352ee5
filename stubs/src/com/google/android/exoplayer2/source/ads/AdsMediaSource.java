package com.google.android.exoplayer2.source.ads;

import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2.7's API: content with ads inserted. Holds its arguments and presents
 * the content source's Uri, duration and tracks; the stand-in plays no ads.
 */
public final class AdsMediaSource implements MediaSource {

    private final MediaSource contentMediaSource;
    private final DataSource.Factory dataSourceFactory;
    private final AdsLoader adsLoader;
    private final ViewGroup adUiViewGroup;

    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory,
                          AdsLoader adsLoader, ViewGroup adUiViewGroup) {
        this.contentMediaSource = contentMediaSource;
        this.dataSourceFactory = dataSourceFactory;
        this.adsLoader = adsLoader;
        this.adUiViewGroup = adUiViewGroup;
    }

    @Override
    public Uri getUri() {
        return contentMediaSource.getUri();
    }

    @Override
    public long getDurationMs() {
        return contentMediaSource.getDurationMs();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return contentMediaSource.getTrackGroups();
    }
}
