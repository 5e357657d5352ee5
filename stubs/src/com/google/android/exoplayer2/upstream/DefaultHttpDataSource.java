package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.7's API: a plain HTTP data source over {@link HttpURLConnection}. It
 * sends the user agent, the request properties set on it and a Range header for a partial
 * {@link DataSpec}, fails with {@link HttpDataSource.InvalidResponseCodeException} outside 2xx, and
 * reports its transfer to the listener. No redirects across protocols, no retries.
 */
public class DefaultHttpDataSource implements HttpDataSource {

    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final Map<String, String> requestProperties = new LinkedHashMap<>();

    private HttpURLConnection connection;
    private InputStream inputStream;
    private long bytesRemaining;
    private boolean opened;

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

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        synchronized (requestProperties) {
            for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                c.setRequestProperty(property.getKey(), property.getValue());
            }
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            c.setRequestProperty("Range", range);
        }
        c.setRequestProperty("User-Agent", userAgent);
        int responseCode = c.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            Map<String, List<String>> headers = c.getHeaderFields();
            c.disconnect();
            throw new InvalidResponseCodeException(responseCode, headers, dataSpec);
        }
        connection = c;
        inputStream = c.getInputStream();
        // A server that ignores the Range header answers 200 with the whole resource.
        long toSkip = responseCode == 200 ? dataSpec.position : 0;
        long contentLength = c.getContentLengthLong();
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            bytesRemaining = contentLength >= 0 ? contentLength - toSkip : C.LENGTH_UNSET;
        }
        while (toSkip > 0) {
            long skipped = inputStream.skip(toSkip);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    close();
                    throw new EOFException();
                }
                skipped = 1;
            }
            toSkip -= skipped;
        }
        opened = true;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(readLength, bytesRemaining);
        int read = inputStream.read(buffer, offset, toRead);
        if (read == -1) {
            if (bytesRemaining != C.LENGTH_UNSET) {
                throw new EOFException();
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            if (opened) {
                opened = false;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }
}
