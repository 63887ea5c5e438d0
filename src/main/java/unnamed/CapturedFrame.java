package unnamed;

import android.graphics.Bitmap;

/**
 * One frame copied from the companion projection for OCR: the bitmap (null when no frame newer
 * than the app's coming to front exists), the id of the frame it was copied from, and its
 * fingerprint ({@code CompanionScreenProjectionService.imageFingerprint}).
 */
public final class CapturedFrame {
    public final Bitmap bitmap;
    public final long frameId;
    public final byte[] fingerprint;

    public CapturedFrame(Bitmap bitmap, long frameId, byte[] fingerprint) {
        this.bitmap = bitmap;
        this.frameId = frameId;
        this.fingerprint = fingerprint;
    }
}
