package app.norvator.tv.norvator.playback.exo2;

import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Estimates the bandwidth media is loaded with, from the transfers of the data sources it listens
 * to. Transfers that overlap are measured together: a sample runs from the moment the first of
 * them starts until one ends, and gives bytes * 8 / time. Each sample moves the estimate
 * {@link #SMOOTHING} of the way towards it; the first sample is the estimate.
 * <p>
 * One meter outlives a stream. {@link #getBandwidthMeter(long)} hands out the meter last handed
 * back through {@link #bandwidthMeterUsed(NorvatorBandwidthMeter, long)}, while that was at most
 * {@link #MAX_REUSE_AGE_MS} ago, so that the next stream starts from the last stream's estimate;
 * otherwise a new meter, with no estimate. Times are SystemClock.elapsedRealtime() values.
 * <p>
 * Thread-safe: data sources report from their loading threads.
 */
public class NorvatorBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    /** How long after it was handed back a meter's estimate is still used for a new stream. */
    public static final long MAX_REUSE_AGE_MS = 5L * 60L * 1000L;

    /** How far one sample moves the estimate, from 0 (not at all) to 1 (to the sample). */
    static final double SMOOTHING = 0.3;

    private static NorvatorBandwidthMeter lastUsedMeter;
    private static long lastUsedAtMs;

    private int activeTransfers;
    private long sampleStartMs;
    private long sampleBytes;
    private long bitrateEstimate = NO_ESTIMATE;

    /**
     * The meter last handed back, when handed back at most {@link #MAX_REUSE_AGE_MS} before
     * nowMs; else a new meter.
     */
    public static synchronized NorvatorBandwidthMeter getBandwidthMeter(long nowMs) {
        if (lastUsedMeter != null && nowMs >= lastUsedAtMs && nowMs - lastUsedAtMs <= MAX_REUSE_AGE_MS) {
            return lastUsedMeter;
        }
        lastUsedMeter = null;
        return new NorvatorBandwidthMeter();
    }

    /** Hands a meter back at nowMs, when its stream ends. A null meter is ignored. */
    public static synchronized void bandwidthMeterUsed(NorvatorBandwidthMeter meter, long nowMs) {
        if (meter != null) {
            lastUsedMeter = meter;
            lastUsedAtMs = nowMs;
        }
    }

    /** In bits per second, or {@link BandwidthMeter#NO_ESTIMATE} before the first sample. */
    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        if (activeTransfers == 0) {
            sampleStartMs = SystemClock.elapsedRealtime();
            sampleBytes = 0;
        }
        activeTransfers++;
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytesTransferred) {
        sampleBytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        if (activeTransfers == 0) {
            // An end without a start: nothing was measured.
            return;
        }
        activeTransfers--;
        long nowMs = SystemClock.elapsedRealtime();
        long elapsedMs = nowMs - sampleStartMs;
        // A transfer that took no measurable time leaves its bytes to the next sample of the
        // transfers still running.
        if (elapsedMs > 0 && sampleBytes > 0) {
            long sample = sampleBytes * 8000 / elapsedMs;
            bitrateEstimate = bitrateEstimate == NO_ESTIMATE
                    ? sample
                    : Math.round(bitrateEstimate + (sample - bitrateEstimate) * SMOOTHING);
            sampleStartMs = nowMs;
            sampleBytes = 0;
        }
    }
}
