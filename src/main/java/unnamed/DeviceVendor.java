/*
 * Normalizes a manufacturer string to one of a few canonical vendor names by trimming it,
 * lowercasing it and testing brand substrings group by group.
 */
package unnamed;

import java.util.Locale;

public abstract class DeviceVendor {
    public static String detectVendor(String manufacturer) {
        String str = null;
        if (manufacturer != null) {
            String obj = StringUtils.trim(manufacturer).toString();
            if (obj != null) {
                // Locale.ROOT keeps the lowercasing the same whatever the device locale is.
                String lowerCase = obj.toLowerCase(Locale.ROOT);
                // Groups are tested in order and the first match wins. Null results when no group
                // matches, and also when the input is null.
                str = containsAny(lowerCase, "vivo", "iqoo") ? "vivo" : containsAny(lowerCase, "xiaomi", "redmi", "poco") ? "xiaomi" : containsAny(lowerCase, "huawei") ? "huawei" : containsAny(lowerCase, "honor", "hihonor") ? "honor" : containsAny(lowerCase, "oppo", "oneplus", "realme") ? "oppo" : containsAny(lowerCase, "samsung") ? "samsung" : null;
            }
        }
        return str;
    }

    public static final boolean containsAny(String str, java.lang.String... components) {
        boolean z = false;
        for (java.lang.String contains : components) {
            // Stops at the first component that StringUtils.contains reports; an empty components
            // array yields false.
            if (StringUtils.contains(str, contains, false)) {
                z = true;
                break;
            }
        }
        return z;
    }
}
