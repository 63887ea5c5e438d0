// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning): a scanner bound to
// the options it was made with; closing it releases it.
package com.google.mlkit.vision.barcode;

import java.io.Closeable;

public interface BarcodeScanner extends Closeable {
    @Override
    void close();
}
