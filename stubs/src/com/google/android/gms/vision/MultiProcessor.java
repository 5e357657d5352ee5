// Stand-in for Play services Vision (com.google.android.gms.vision), not served in a fitting version: a processor with one tracker per detected item.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Gives each newly detected item its own tracker, made by the factory, and keeps it up to date:
 * onNewItem and onUpdate while the item is seen, onMissing for each frame without it, and onDone
 * after {@value #MAX_GAP_FRAMES} such frames in a row or on release.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    private static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final SparseArray<Tracked<T>> trackers = new SparseArray<>();

    MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracked<T> tracked = trackers.get(id);
            if (tracked == null) {
                tracked = new Tracked<>(factory.create(item));
                trackers.put(id, tracked);
                tracked.tracker.onNewItem(id, item);
            }
            tracked.gap = 0;
            tracked.tracker.onUpdate(detections, item);
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.get(id) != null) {
                continue;
            }
            Tracked<T> tracked = trackers.valueAt(i);
            tracked.gap++;
            if (tracked.gap > MAX_GAP_FRAMES) {
                tracked.tracker.onDone();
                trackers.removeAt(i);
            } else {
                tracked.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).tracker.onDone();
        }
        trackers.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {

        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    private static final class Tracked<T> {
        final Tracker<T> tracker;
        int gap;

        Tracked(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }
}
