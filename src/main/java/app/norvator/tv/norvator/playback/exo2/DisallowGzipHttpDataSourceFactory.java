package app.norvator.tv.norvator.playback.exo2;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Makes HTTP data sources that ask the server for uncompressed bodies ("Accept-Encoding:
 * identity"), for platforms whose HTTP stack mishandles gzip-encoded media. Otherwise they are
 * plain HTTP data sources with the user agent, reporting their transfers to the bandwidth meter
 * (which may be null, for transfers that are not measured).
 */
public class DisallowGzipHttpDataSourceFactory implements HttpDataSource.Factory {

    static final String ACCEPT_ENCODING = "Accept-Encoding";
    static final String IDENTITY = "identity";

    private final String userAgent;
    private final NorvatorBandwidthMeter bandwidthMeter;

    public DisallowGzipHttpDataSourceFactory(String userAgent, NorvatorBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public HttpDataSource createDataSource() {
        HttpDataSource dataSource = new DefaultHttpDataSource(userAgent, bandwidthMeter);
        dataSource.setRequestProperty(ACCEPT_ENCODING, IDENTITY);
        return dataSource;
    }
}
