package unnamed;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class, by reflection).
 */
public final class PropertyReader {

    /**
     * The property's value, or null when it is unset, blank or cannot be read.
     */
    public final String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            return value.trim();
        } catch (Throwable e) {
            return null;
        }
    }
}
