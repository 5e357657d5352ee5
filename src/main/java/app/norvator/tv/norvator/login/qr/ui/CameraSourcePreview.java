package app.norvator.tv.norvator.login.qr.ui;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.RequiresPermission;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the frames of a vision CameraSource on a SurfaceView. The camera starts once both start
 * has been asked for and the surface exists. Every child, the surface and a GraphicOverlay from
 * the layout alike, is laid out at the size of the preview scaled to fill this view, cropped in
 * the middle.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    /**
     * Used for the layout until the camera reports its preview size.
     */
    private static final int DEFAULT_PREVIEW_WIDTH = 320;
    private static final int DEFAULT_PREVIEW_HEIGHT = 240;

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource) throws IOException {
        // A null source stops the preview.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    /**
     * Also tells the overlay the preview size and camera facing once the camera runs.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.overlay = overlay;
        start(cameraSource);
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Frees the camera; the source cannot be started again afterwards.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable) {
            return;
        }
        cameraSource.start(surfaceView.getHolder());
        if (overlay != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The camera reports its size in landscape; in portrait the preview is upright.
                if (isPortraitMode()) {
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
            }
            overlay.clear();
        }
        startRequested = false;
        // The real preview size is known now.
        requestLayout();
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException e) {
                Log.e(TAG, "Camera permission missing, preview not started", e);
            } catch (IOException e) {
                Log.e(TAG, "Camera failed to start", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int previewWidth = DEFAULT_PREVIEW_WIDTH;
        int previewHeight = DEFAULT_PREVIEW_HEIGHT;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }
        // The camera's size is landscape; swap it for a portrait screen.
        if (isPortraitMode()) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Fill the width, and if that leaves the height short, fill the height instead. The part
        // that sticks out is cut off evenly on both sides.
        int childWidth = layoutWidth;
        int childHeight = (int) ((float) layoutWidth / previewWidth * previewHeight);
        if (childHeight < layoutHeight) {
            childHeight = layoutHeight;
            childWidth = (int) ((float) layoutHeight / previewHeight * previewWidth);
        }
        int childLeft = (layoutWidth - childWidth) / 2;
        int childTop = (layoutHeight - childHeight) / 2;

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        try {
            startIfReady();
        } catch (SecurityException e) {
            Log.e(TAG, "Camera permission missing, preview not started", e);
        } catch (IOException e) {
            Log.e(TAG, "Camera failed to start", e);
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
