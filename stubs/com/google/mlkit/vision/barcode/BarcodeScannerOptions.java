// Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit:barcode-scanning): the barcode
// formats a scanner looks for; 0 (the default) means all formats.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    public final int formats;

    public BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }
}
