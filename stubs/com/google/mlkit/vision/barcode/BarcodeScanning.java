// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning): hands out a barcode
// scanner for the given options, or for all formats by default.
package com.google.mlkit.vision.barcode;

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

        @Override
        public synchronized void close() {
            closed = true;
        }
    }
}
