package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.7's API: a source of media bytes, made by its factory.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
