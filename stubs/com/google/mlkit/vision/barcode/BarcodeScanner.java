// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning): a scanner bound to
// the options it was made with; closing it releases it.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

import unnamed.Task;

public interface BarcodeScanner extends Closeable {
    /** Looks for codes in the image; the task completes with the list of codes found. */
    Task process(InputImage image);

    @Override
    void close();
}
