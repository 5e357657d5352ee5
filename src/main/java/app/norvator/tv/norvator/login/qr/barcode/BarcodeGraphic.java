package app.norvator.tv.norvator.login.qr.barcode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.login.qr.ui.GraphicOverlay;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a frame around the last position of one tracked barcode.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final float STROKE_WIDTH = 4.0f;

    private final Paint rectPaint;
    /**
     * Written from the detector's thread and read while drawing.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        rectPaint = new Paint();
        rectPaint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(STROKE_WIDTH);
    }

    /**
     * Takes the barcode's newest position and redraws.
     */
    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        Rect box = current.getBoundingBox();
        // With the front camera, translateX mirrors, so left and right swap; RectF.sort puts them
        // back in order.
        RectF rect = new RectF(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
        rect.sort();
        canvas.drawRect(rect, rectPaint);
    }
}
