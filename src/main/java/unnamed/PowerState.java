package unnamed;

import android.content.Context;
import android.os.PowerManager;

/** The device's power state as the performance policy reads it. */
public final class PowerState {
    private PowerState() {
    }

    /** True while battery saver is on; false when the power service can't be had. */
    public static boolean isLowPower(Context context) {
        Object service = context.getSystemService(Context.POWER_SERVICE);
        return service instanceof PowerManager && ((PowerManager) service).isPowerSaveMode();
    }
}
