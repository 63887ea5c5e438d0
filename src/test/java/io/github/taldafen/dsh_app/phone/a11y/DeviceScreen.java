package io.github.taldafen.dsh_app.phone.a11y;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part of a device's screen in tests, as a device plays it for the accessibility service.
 * Robolectric's takeScreenshot hands a 1x1 buffer with no usage flags and no pixels, which
 * Bitmap.wrapHardwareBuffer refuses, and no Robolectric Bitmap wraps a hardware buffer (its legacy
 * graphics have no such shadow; the native runtime's wrapHardwareBufferBitmap returns null and has no
 * library for Linux on Arm). Here a screenshot is, as on a device, a GPU-sampled buffer holding the
 * display's pixels (the windows on screen drawn in their order, as Robolectric's Canvas draws: fills and
 * bitmaps, no text), which wrapHardwareBuffer wraps as a HARDWARE bitmap; a dispatched gesture is
 * performed and reported done. A screenshot error set with setTakeScreenshotErrorCode is reported as
 * Robolectric does. Use with
 * {@code @Config(shadows = {DeviceScreen.Screenshots.class, DeviceScreen.HardwareBitmaps.class})}.
 */
public final class DeviceScreen {
    /** The pixels each screenshot buffer holds. */
    private static final Map<HardwareBuffer, Bitmap> PIXELS = Collections.synchronizedMap(new WeakHashMap<>());

    private DeviceScreen() {
    }

    /** The display as it shows now: each window drawn in the order it was added. */
    private static Bitmap display(WindowManager windows) {
        Rect size = windows.getMaximumWindowMetrics().getBounds();
        Bitmap display = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(display);
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (View window : views) {
            if (window.getVisibility() == View.VISIBLE && window.getWidth() > 0) {
                window.draw(canvas);
            }
        }
        return display;
    }

    @Implements(AccessibilityService.class)
    public static class Screenshots extends ShadowAccessibilityService {
        @RealObject
        private AccessibilityService service;

        @Override
        @Implementation
        protected void takeScreenshot(int displayId, Executor executor, AccessibilityService.TakeScreenshotCallback callback) {
            if (ReflectionHelpers.<Boolean>getField(this, "isScreenshotError")) {
                super.takeScreenshot(displayId, executor, callback);
                return;
            }
            Bitmap shown = display(service.getSystemService(WindowManager.class));
            HardwareBuffer buffer = HardwareBuffer.create(shown.getWidth(), shown.getHeight(), HardwareBuffer.RGBA_8888, 1,
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
            PIXELS.put(buffer, shown);
            AccessibilityService.ScreenshotResult result = new AccessibilityService.ScreenshotResult(buffer,
                    ColorSpace.get(ColorSpace.Named.SRGB), SystemClock.elapsedRealtimeNanos());
            executor.execute(() -> callback.onSuccess(result));
        }

        @Override
        @Implementation
        protected boolean dispatchGesture(GestureDescription gesture, AccessibilityService.GestureResultCallback callback, Handler handler) {
            boolean taken = super.dispatchGesture(gesture, callback, handler);
            if (taken && callback != null) {
                (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.onCompleted(gesture));
            }
            return taken;
        }
    }

    @Implements(Bitmap.class)
    public static class HardwareBitmaps extends ShadowLegacyBitmap {
        /** A buffer that holds pixels is wrapped as an immutable HARDWARE bitmap; others as Robolectric does (none). */
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            Bitmap pixels = PIXELS.get(buffer);
            if (pixels == null) {
                return null;
            }
            Bitmap wrapped = pixels.copy(Bitmap.Config.ARGB_8888, false);
            ((HardwareBitmaps) Shadow.extract(wrapped)).setConfig(Bitmap.Config.HARDWARE);
            return wrapped;
        }
    }
}
