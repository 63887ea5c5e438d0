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
    /** When the bitmap was taken (SystemClock.uptimeMillis); null without a bitmap. */
    public final Long timestamp;
    /** The same time as a plain long (0 without a bitmap), the frame snapshot's time. */
    public final long extra;

    public ScreenshotResult(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.message = null;
        this.success = false;
        this.timestamp = timestamp;
        this.extra = timestamp;
    }

    public ScreenshotResult(String message, boolean success) {
        this.bitmap = null;
        this.message = message;
        this.success = success;
        this.timestamp = null;
        this.extra = 0L;
    }
}
