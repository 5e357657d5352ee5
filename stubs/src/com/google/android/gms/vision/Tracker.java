// Stand-in for Play services Vision (com.google.android.gms.vision), not served in a fitting version: follows one detected item over frames.
package com.google.android.gms.vision;

/**
 * Follows one item: new, updated in later frames, missing from a frame, done. Override what is
 * needed; each does nothing here.
 */
public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
