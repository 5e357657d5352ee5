// Stand-in for Play services Vision (com.google.android.gms.vision), not served in a fitting version: a detector that hands its detections to a processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * A detector passes what it finds in each frame to its processor. Frames arrive only from a
 * camera a test shows something to (CameraSource.testOnlyShow), or directly through
 * {@link Processor#receiveDetections}.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public boolean isOperational() {
        return true;
    }

    /** One frame: what is in sight, tracking ids by place. */
    @SuppressWarnings("unchecked")
    void receiveFrame(Object[] itemsInSight) {
        Processor<T> p;
        synchronized (this) {
            p = processor;
        }
        if (p == null) return;
        SparseArray<T> items = new SparseArray<>();
        for (int i = 0; i < itemsInSight.length; i++) items.put(i, (T) itemsInSight[i]);
        p.receiveDetections(new Detections<>(items));
    }

    /** Releases the processor, if one is set. */
    public void release() {
        synchronized (this) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /** The items found in one frame, by tracking id. */
    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
