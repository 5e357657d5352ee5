// Stand-in for Play services Vision (com.google.android.gms.vision.barcode), not served in a fitting version: a barcode detector with no detection engine.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

/**
 * Would find barcodes in camera frames. The detection engine isn't here, so it is never
 * operational.
 */
public class BarcodeDetector extends Detector<Barcode> {

    BarcodeDetector() {
    }

    @Override
    public boolean isOperational() {
        return false;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
