package unnamed;

import android.os.VibrationAttributes;

/**
 * Platform calls that exist only from a given API level, kept apart so older releases never load
 * them.
 */
public final class AttributeHelper {
    private AttributeHelper() {
    }

    /**
     * API 33: vibration attributes for touch feedback, the usage that sonification audio
     * attributes stand for.
     */
    public static VibrationAttributes defaultAttributes() {
        return VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH);
    }
}
