package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.7's API: hears about the transfers of a data source of type S, on the
 * thread that reads.
 */
public interface TransferListener<S> {

    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
