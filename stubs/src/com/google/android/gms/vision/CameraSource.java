// Stand-in for Play services Vision (com.google.android.gms.vision), not served in a fitting version: the camera feeding a detector, with no camera here.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Would feed camera frames to a detector. There is no camera: starting succeeds, and a frame
 * arrives only when a test puts something before the lens ({@link #testOnlyShow}). While started,
 * the preview size is the requested one.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private static final Set<CameraSource> STARTED = new LinkedHashSet<>();

    private final int facing;
    private final Size requestedPreviewSize;
    private final Detector<?> detector;
    private Size previewSize;

    CameraSource(int facing, Size requestedPreviewSize, Detector<?> detector) {
        this.facing = facing;
        this.requestedPreviewSize = requestedPreviewSize;
        this.detector = detector;
    }

    /**
     * TEST ONLY: the started cameras see these items (each with its place as tracking id) in one
     * frame, which goes to their detectors. Returns false when no camera is started.
     */
    public static boolean testOnlyShow(Object... itemsInSight) {
        List<CameraSource> cameras;
        synchronized (STARTED) {
            cameras = new ArrayList<>(STARTED);
        }
        for (CameraSource c : cameras) {
            c.detector.receiveFrame(itemsInSight);
        }
        return !cameras.isEmpty();
    }

    public CameraSource start() throws IOException {
        synchronized (this) {
            previewSize = requestedPreviewSize;
        }
        synchronized (STARTED) {
            STARTED.add(this);
        }
        return this;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return start();
    }

    public void stop() {
        synchronized (this) {
            previewSize = null;
        }
        synchronized (STARTED) {
            STARTED.remove(this);
        }
    }

    public void release() {
        stop();
    }

    /** The preview size while started, otherwise null. */
    public Size getPreviewSize() {
        synchronized (this) {
            return previewSize;
        }
    }

    public int getCameraFacing() {
        return facing;
    }

    public static class Builder {

        private int facing = CAMERA_FACING_BACK;
        private int width = 1024;
        private int height = 768;

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(facing, new Size(width, height), detector);
        }
    }
}
