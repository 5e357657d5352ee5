/*
 * Unlike ExoPlayer's, this stub never fetches the manifest or calls the listener, so live and
 * on-demand streams alike report MediaSource's fixed one-hour duration and tracks.
 */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2.7's API: a DASH stream, from its manifest Uri. Carries its Uri and its
 * arguments; loads nothing.
 */
public final class DashMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DashChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceEventListener eventListener;

    private DashMediaSource(Uri manifestUri, DashChunkSource.Factory chunkSourceFactory,
                            DataSource.Factory manifestDataSourceFactory, Handler eventHandler,
                            MediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public Uri getUri() {
        return manifestUri;
    }

    public static final class Factory {

        private final DashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        /** The manifest data source factory may be null. */
        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler,
                                                 MediaSourceEventListener eventListener) {
            return new DashMediaSource(manifestUri, chunkSourceFactory, manifestDataSourceFactory,
                    eventHandler, eventListener);
        }
    }
}
