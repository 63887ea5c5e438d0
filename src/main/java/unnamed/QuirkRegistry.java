package unnamed;

import android.os.Build;

import androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The quirks of this device (not of one camera), worked out once from the build on first use.
 */
public abstract class QuirkRegistry {
    /** Google devices (Build.DEVICE) whose HDRnet preview needs a tonemap mode outside 16:9. */
    public static final List HDRNET_DEVICES = Arrays.asList("sunfish", "bramble", "redfin", "barbet");

    private static LockHolder deviceQuirks;

    public static synchronized LockHolder get() {
        if (deviceQuirks == null) {
            ArrayList found = new ArrayList();
            if ("Google".equalsIgnoreCase(Build.MANUFACTURER) && Build.DEVICE != null
                    && HDRNET_DEVICES.contains(Build.DEVICE.toLowerCase(Locale.ROOT))) {
                found.add(new PreviewPixelHDRnetQuirk());
            }
            if (Build.MODEL != null && SmallDisplaySizeQuirk.a.containsKey(Build.MODEL.toUpperCase(Locale.ROOT))) {
                found.add(new SmallDisplaySizeQuirk());
            }
            deviceQuirks = new LockHolder(found);
        }
        return deviceQuirks;
    }

    public static LockHolder quirks() {
        return get();
    }
}
