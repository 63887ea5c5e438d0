package io.github.taldafen.dsh_app.phone.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import unnamed.OcrCallable;
import unnamed.OcrEngine;
import unnamed.Timeouts;
import unnamed.ErrorResult;
import unnamed.OcrError;
import unnamed.OcrStatus;
import unnamed.FrameMode;
import unnamed.OcrOutcome;
import unnamed.OcrEngineImpl;
import unnamed.Objects2;
import unnamed.Callback;

public final class BackgroundLocalOcr {
    /**
     * Equals MAX_PIXELS × 4, the bytes per pixel of ARGB_8888: 3499200 × 4 = 13996800.
     */
    private static final long MAX_BYTES = 13996800L;
    /**
     * Equals 1080 × 3240: the short side capped at 1080 and the long side at three times that.
     */
    private static final long MAX_PIXELS = 3499200L;
    public static final BackgroundLocalOcr INSTANCE = new BackgroundLocalOcr();

    private BackgroundLocalOcr() {}

    public static OcrOutcome recognizeWith(OcrEngine engine, Bitmap bitmap, long deadlineMs, Callback cancelled) {
        return read$lambda$3(engine, bitmap, deadlineMs, cancelled);
    }

    private static final OcrOutcome read$lambda$3(OcrEngine engine, Bitmap bitmap, long deadlineMs, Callback cancelled) {
        return ((OcrEngineImpl) engine).recognize(bitmap, deadlineMs, cancelled);
    }

    /**
     * Requires a short side of at most 1080, an aspect ratio of at most 3:1, and an area of at
     * most 3499200. For example, 1080×3240 passes, 1080×3241 fails the ratio, and 0×10 fails. Long
     * arithmetic keeps the products from overflowing int.
     */
    public final boolean acceptsDimensions$android_app_arm64Release(int width, int height) {
        return width > 0 && height > 0 && Math.min(width, height) <= 1080
                && Math.max(width, height) <= Math.min(width, height) * 3L
                && ((long) width) * height <= 3499200L;
    }

    public final OcrOutcome read(byte[] jpeg, BackgroundCoordinateImage.Receipt receipt, final OcrEngine engine, long deadlineMs, Callback cancelled) {
        jpeg.getClass();
        receipt.getClass();
        engine.getClass();
        cancelled.getClass();
        // Checks are ordered cheapest first, so a disabled engine, a cancellation or a passed
        // deadline costs no decoding.
        OcrStatus blockingStatus = ((OcrEngineImpl) engine).isEnabled() ? null : OcrStatus.DISABLED;
        if (blockingStatus != null) {
            return new FrameMode(blockingStatus);
        }
        if (((Boolean) cancelled.invoke()).booleanValue()) {
            return new FrameMode(OcrStatus.CANCELLED);
        }
        if (SystemClock.uptimeMillis() >= deadlineMs) {
            return new FrameMode(OcrStatus.DEADLINE);
        }
        if (!acceptsDimensions$android_app_arm64Release(receipt.getWidth(), receipt.getHeight())) {
            return new ErrorResult(OcrError.RESULT_LIMIT);
        }
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the header without allocating pixels. Non-JPEG data or a size
        // differing from the receipt is rejected before the full decode.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        if (!Objects2.equal(bounds.outMimeType, "image/jpeg") || bounds.outWidth != receipt.getWidth() || bounds.outHeight != receipt.getHeight()) {
            return new ErrorResult(OcrError.INVALID_RESULT);
        }
        // Checked again because header parsing takes time.
        if (((Boolean) cancelled.invoke()).booleanValue()) {
            return new FrameMode(OcrStatus.CANCELLED);
        }
        if (SystemClock.uptimeMillis() >= deadlineMs) {
            return new FrameMode(OcrStatus.DEADLINE);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // No density scaling and no subsampling, so the decoded size must equal the receipt
        // exactly.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        options.inSampleSize = 1;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (bitmap == null) {
            return new ErrorResult(OcrError.INVALID_RESULT);
        }
        try {
            if (bitmap.getWidth() == receipt.getWidth() && bitmap.getHeight() == receipt.getHeight()) {
                // The allocation can exceed width × height × 4, so it is bounded separately.
                if (bitmap.getAllocationByteCount() > 13996800L) {
                    return new ErrorResult(OcrError.RESULT_LIMIT);
                }
                return Timeouts.run(true, true, bitmap.getWidth(), bitmap.getHeight(), deadlineMs, UptimeMillisReference.INSTANCE, cancelled, new OcrCallable(engine, bitmap, deadlineMs, cancelled, 0));
            }
            return new ErrorResult(OcrError.INVALID_RESULT);
        } finally {
            // The bitmap is recycled on every path, including exceptions, so the engine must not
            // keep it after returning.
            bitmap.recycle();
        }
    }
}
