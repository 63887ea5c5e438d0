package unnamed;

import android.graphics.Bitmap;

/**
 * What one screenshot attempt gave: the bitmap, or the message saying why there is none; success
 * marks an attempt whose answer needs no image (set with a message-less result).
 */
public final class ScreenshotResult {
    public final Bitmap bitmap;
    public final String message;
    public final boolean success;

    public ScreenshotResult(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.message = null;
        this.success = false;
    }

    public ScreenshotResult(String message, boolean success) {
        this.bitmap = null;
        this.message = message;
        this.success = success;
    }
}
