package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The barcode scanner's state while the camera runs: the ML Kit scanner, the scan mode, the
 * detection timeout of NORMAL mode (handled is set while it runs), whether frames go through a
 * preprocessed bitmap, the converter from a camera image and its rotation to an InputImage, and the
 * callbacks for the codes found and for errors.
 */
public final class BarcodeScanController {
    public BarcodeScanner scanner;
    public ScanMode scanMode = ScanMode.NORMAL;
    public ErrorCallback errorCallback;
    public Function1 barcodeCallback;
    public Function2 converter;
    public boolean handled;
    public long delayMs;
    public boolean useBitmap;
    /** The codes of the last report, for NO_DUPLICATES mode. */
    public java.util.List lastScanned;

    /**
     * Frees a scanned frame once: the preprocessed bitmap is recycled and the frame closed. Later
     * calls with the same released flag do nothing.
     */
    public static void release(AtomicBoolean released, FlowSource bitmapHolder, ImageFrame frame) {
        if (!released.compareAndSet(false, true)) {
            return;
        }
        Bitmap bitmap = (Bitmap) bitmapHolder.value;
        bitmapHolder.value = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        frame.close();
    }
}
