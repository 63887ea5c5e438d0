// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning): hands out a barcode
// scanner for the given options, or for all formats by default.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

import unnamed.Task;
import unnamed.TaskImpl;

public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return getClient(new BarcodeScannerOptions(0));
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        if (options == null) {
            throw new NullPointerException("options");
        }
        return new Scanner(options);
    }

    private static final class Scanner implements BarcodeScanner {
        final BarcodeScannerOptions options;
        boolean closed;

        Scanner(BarcodeScannerOptions options) {
            this.options = options;
        }

        /**
         * No barcode decoder is bundled with this build (ML Kit's models are not served), so every
         * scan fails with that reason; a closed scanner fails as ML Kit's does.
         */
        @Override
        public synchronized Task process(InputImage image) {
            TaskImpl task = new TaskImpl();
            task.setException(new IllegalStateException(closed
                    ? "This detector is already closed!"
                    : "No barcode decoder is bundled with this build"));
            return task;
        }

        @Override
        public synchronized void close() {
            closed = true;
        }
    }
}
