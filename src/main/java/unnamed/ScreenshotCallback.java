package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the system's answer to one screenshot request and hands it to the capturer: the
 * screen as a software bitmap, or the failure. A failure because screenshots came too close
 * together may be retried.
 */
public final class ScreenshotCallback implements AccessibilityService.TakeScreenshotCallback {
    public final ScreenshotCapturer capturer;
    public final CountDownLatch done;
    public final BooleanHolder pending;
    public final FlowSource slot;
    public final BooleanHolder retry;

    public ScreenshotCallback(ScreenshotCapturer capturer, CountDownLatch done, BooleanHolder pending, FlowSource slot, BooleanHolder retry) {
        this.capturer = capturer;
        this.done = done;
        this.pending = pending;
        this.slot = slot;
        this.retry = retry;
    }

    @Override
    public void onSuccess(AccessibilityService.ScreenshotResult shot) {
        try {
            HardwareBuffer buffer = shot.getHardwareBuffer();
            Bitmap bitmap = null;
            try {
                Bitmap wrapped = Bitmap.wrapHardwareBuffer(buffer, shot.getColorSpace());
                bitmap = wrapped != null ? wrapped.copy(Bitmap.Config.ARGB_8888, false) : null;
            } finally {
                buffer.close();
            }
            ScreenshotCapturer.publishResult(capturer, pending, slot, retry,
                    bitmap != null ? new ScreenshotResult(bitmap, shot.getTimestamp()) : new ScreenshotResult("截图失败，请稍后重新观察。", false), false);
        } finally {
            done.countDown();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        try {
            ScreenshotCapturer.publishResult(capturer, pending, slot, retry, new ScreenshotResult("截图失败，请稍后重新观察。", false),
                    errorCode == AccessibilityService.ERROR_TAKE_SCREENSHOT_INTERVAL_TIME_SHORT);
        } finally {
            done.countDown();
        }
    }
}
