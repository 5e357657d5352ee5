package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.7's API: a data source that reads over HTTP and takes request headers.
 */
public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    /** Sets a header sent with every request this source makes from now on. */
    void setRequestProperty(String name, String value);
}
