/*
 * Works out a landscape target size from the device's displays and caches it. getTargetSize fills
 * cachedSize once under lock via computeTargetSize, which measures the display that getDisplay
 * picks, replaces tiny screens, caps the result at Full HD and may widen it to a quirk size.
 * getDisplay caches the display array under the same lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class DisplaySizeHelper {
    public static volatile DisplaySizeHelper instance;
    public static final CompanionHelper companionHelper;
    public static final Size FULL_HD_SIZE;
    public static final Size MIN_SIZE;
    public static final Size VGA_SIZE;
    public final ClockWrapper cache;
    /**
     * These are lazy caches, null until first filled inside synchronized(lock); volatile publishes
     * a filled value to other threads.
     */
    public volatile Size cachedSize;
    public volatile Display[] displays;
    public final Object lock;
    public final DisplayManager displayManager;
    public final ExtraCroppingHolder quirkHolder;
    static {
        companionHelper = new CompanionHelper();
        FULL_HD_SIZE = new Size(1920, 1080);
        MIN_SIZE = new Size(320, 240);
        VGA_SIZE = new Size(640, 480);
    }

    public DisplaySizeHelper(Context context) {
        quirkHolder = new ExtraCroppingHolder(0);
        cache = new ClockWrapper(12);
        lock = new Object();
        DisplayChangeListener displayListener = new DisplayChangeListener(2, this);
        Object systemService = context.getSystemService("display");
        DisplayManager displayManager = (DisplayManager) systemService;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        displayManager.registerDisplayListener(displayListener, mainHandler);
        this.displayManager = displayManager;
    }

    public final Size computeTargetSize() {
        Size size2;
        Size size;
        Display display = getDisplay(false);
        Point point = new Point();
        display.getRealSize(point);
        Size size3 = new Size(point.x, point.y);
        // Screens under 320x240 by area take a per-model size from SmallDisplaySizeQuirk's table
        // when the cache's adjuster is set, and 640x480 otherwise; for example 300x200 (60,000 px)
        // is below 76,800 and is replaced.
        if (SizeUtils.area(size3) < SizeUtils.area(MIN_SIZE)) {
            size = ((SmallDisplaySizeQuirk) this.cache.adjuster) != null ? (Size) Objects.requireNonNull(SmallDisplaySizeQuirk.a.get(Build.MODEL.toUpperCase(Locale.ROOT))) : null;
            if (size == null) {
                size2 = VGA_SIZE;
            } else {
                size2 = size;
            }
        } else {
            size2 = size3;
        }
        // Portrait sizes are made landscape before the cap; for example 1080x2400 becomes
        // 2400x1080, whose 2,592,000 px exceed Full HD's 2,073,600, so 1920x1080 results.
        if (size2.getHeight() > size2.getWidth()) {
            size2 = new Size(size2.getHeight(), size2.getWidth());
        }
        Size size4 = FULL_HD_SIZE;
        if (SizeUtils.area(size4) < SizeUtils.area(size2)) {
            size2 = size4;
        }
        if (this.quirkHolder.quirk != null) {
            size = ExtraCroppingQuirk.b(StreamFormat.PRIV);
        } else {
            size = null;
        }
        // The extra-cropping size wins only when its area is strictly larger than the capped size.
        if (size != null) {
            int height = size.getHeight() * size.getWidth();
            int height2 = size2.getHeight() * size2.getWidth();
            if (height > height2) {
                return size;
            }
        }
        return size2;
    }

    public final Display getDisplay(boolean z) {
        Display[] displayArray;
        // Intrinsic locks are reentrant, so this does not block when reached from getTargetSize,
        // which already holds lock.
        synchronized (this.lock) {
            displayArray = this.displays;
            if (displayArray == null) {
                displayArray = this.displayManager.getDisplays();
                this.displays = displayArray;
            }
        }
        if (displayArray.length == 1) {
            return displayArray[0];
        }
        Display maxSizeDisplay = null;
        int maxSizeArea = -1;
        Display maxSizeDisplayExceptOff = null;
        int maxSizeExceptOffArea = -1;

        // Strict comparisons keep the first of equally large displays; state 1 is
        // Display.STATE_OFF, so the second tally skips switched-off displays.
        for(Display display : displayArray){
            Point point = new Point();
            display.getRealSize(point);
            int area = point.x * point.y;
            if (area > maxSizeArea) {
                maxSizeDisplay = display;
                maxSizeArea = area;
            }
            if (display.getState() != 1) {
                int areaExceptOff = point.x * point.y;
                if (areaExceptOff > maxSizeExceptOffArea) {
                    maxSizeDisplayExceptOff = display;
                    maxSizeExceptOffArea = areaExceptOff;
                }
            }
        }
        // With z true, a display that is not off is preferred; if all are off, the largest overall
        // is used.
        if (z && maxSizeDisplayExceptOff != null) {
            maxSizeDisplay = maxSizeDisplayExceptOff;
        }
        // Only an empty array leaves this null, since any area beats the starting -1.
        if (maxSizeDisplay != null) {
            return maxSizeDisplay;
        } else {
            throw new IllegalStateException("No displays found from " + Arrays.toString(displayArray) + "!");
        }
    }

    public final Size getTargetSize() {
        Size result;
        synchronized (this.lock) {
            // The first caller computes while holding lock, so concurrent callers wait instead of
            // computing the size twice.
            if (this.cachedSize == null) {
                this.cachedSize = computeTargetSize();
                return this.cachedSize;
            }
            result = this.cachedSize;
        }
        return result;
    }
}
