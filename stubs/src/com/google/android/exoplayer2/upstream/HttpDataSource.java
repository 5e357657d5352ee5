package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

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

    /**
     * The server answered with a status outside 2xx. The message is "Response code: " and the
     * status, which is what the project's error handling looks for.
     */
    final class InvalidResponseCodeException extends IOException {

        public final int responseCode;
        public final Map<String, List<String>> headerFields;
        public final DataSpec dataSpec;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields,
                                            DataSpec dataSpec) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
            this.dataSpec = dataSpec;
        }
    }
}
