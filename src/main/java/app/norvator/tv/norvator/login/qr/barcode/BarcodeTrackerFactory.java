/*
 * Creates one tracker for each barcode the multi-processor reports. It hands each new barcode to
 * the callback, then builds a graphic and a tracker that draw on the shared overlay.
 */
package app.norvator.tv.norvator.login.qr.barcode;

import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.login.qr.ui.GraphicOverlay;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final Client<Barcode> onBarcodeDetected;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay, final Client<Barcode> onBarcodeDetected) {
        mGraphicOverlay = barcodeGraphicOverlay;
        this.onBarcodeDetected = onBarcodeDetected;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The callback fires inside create, so it runs once for each newly tracked barcode, not on
        // every frame update of that barcode.
        onBarcodeDetected.give(barcode);
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic);
    }
}
