package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.7's API: makes {@link DefaultHttpDataSource}s with the user agent and
 * the transfer listener (which may be null) it holds.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent, listener);
    }
}
