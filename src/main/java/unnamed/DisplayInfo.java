package unnamed;

import android.util.DisplayMetrics;

/** Holds a display's metrics together with a serial number. */
public final class DisplayInfo {
    public final DisplayMetrics metrics;
    public final int serial;
    public static int nextSerial = Integer.MIN_VALUE;

    public DisplayInfo(DisplayMetrics metrics) {
        this.metrics = metrics;
        this.serial = nextSerial++;
    }
}
