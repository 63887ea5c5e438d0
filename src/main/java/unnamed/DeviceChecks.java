/*
 * Static checks on the Build properties of the running device.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class DeviceChecks {
    /**
     * Compares name, ignoring case, with Build.MANUFACTURER first and then Build.BRAND, and
     * returns true if either matches. Each getClass call throws if that Build field is null.
     */
    public static boolean isManufacturerOrBrand(String name) {
        String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        if (manufacturer.equalsIgnoreCase(name)) {
            return true;
        }
        String brand = Build.BRAND;
        brand.getClass();
        return brand.equalsIgnoreCase(name);
    }

    public static boolean isUnsupportedHardware() {
        // The SDK guard is needed because Build.SOC_MANUFACTURER exists only from Android 12 (API
        // S). Each hardware test lowercases with Locale.ROOT, so the result does not depend on the
        // user's locale.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER)) || StringUtils.contains(Build.HARDWARE.toLowerCase(Locale.ROOT), "", false) || (isManufacturerOrBrand("Itel") && StringUtils.contains(Build.HARDWARE.toLowerCase(Locale.ROOT), "", false));
    }
}
