package unnamed;

import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes the codes a frame's scan found and hands them to the controller's barcode callback. A frame
 * with no codes reports nothing; in NO_DUPLICATES mode the same codes as the last report are not
 * reported again. The frame itself is freed by the scan's complete listener.
 */
public final class ScanSuccessHandler {
    public final BarcodeScanController controller;
    public final ImageFrame frame;
    public final InputImage inputImage;
    public final AtomicBoolean released;
    public final FlowSource bitmapHolder;
    public final int kind;

    public ScanSuccessHandler(BarcodeScanController controller, ImageFrame frame, InputImage inputImage, AtomicBoolean released, FlowSource bitmapHolder, int kind) {
        this.controller = controller;
        this.frame = frame;
        this.inputImage = inputImage;
        this.released = released;
        this.bitmapHolder = bitmapHolder;
        this.kind = kind;
    }

    public final void invoke(Object result) {
        List barcodes = (List) result;
        BarcodeScanController controller = this.controller;
        if (controller.scanMode == ScanMode.NO_DUPLICATES) {
            if (barcodes.equals(controller.lastScanned)) {
                return;
            }
            if (!barcodes.isEmpty()) {
                controller.lastScanned = barcodes;
            }
        }
        if (barcodes.isEmpty()) {
            return;
        }
        controller.barcodeCallback.invoke(barcodes);
    }
}
