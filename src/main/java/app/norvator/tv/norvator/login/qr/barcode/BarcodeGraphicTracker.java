package app.norvator.tv.norvator.login.qr.barcode;

import app.norvator.tv.norvator.login.qr.ui.GraphicOverlay;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode across camera frames: its graphic is on the overlay while the barcode is
 * seen, moves with it, and is taken off when the barcode goes out of sight.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.updateItem(item);
        overlay.add(graphic);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        // Added again because onMissing may have taken it off.
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    /**
     * Missing from some frames: hidden until seen again.
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    /**
     * Gone for good.
     */
    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
