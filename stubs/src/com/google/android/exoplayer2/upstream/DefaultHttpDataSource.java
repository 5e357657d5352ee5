package com.google.android.exoplayer2.upstream;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.7's API: an HTTP data source made with a user agent and a transfer
 * listener, holding the request properties set on it. The stand-in player reads nothing through it.
 */
public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final Map<String, String> requestProperties = new LinkedHashMap<>();

    /** The listener may be null. */
    public DefaultHttpDataSource(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        synchronized (requestProperties) {
            requestProperties.put(name, value);
        }
    }
}
