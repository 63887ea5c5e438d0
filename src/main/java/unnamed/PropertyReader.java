package unnamed;

import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.security.Security;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class, by reflection).
 * As a privileged action (PropertyLookup) it reads one key: mode 0 the security properties,
 * mode 1 the system properties.
 */
public final class PropertyReader implements PrivilegedAction {
    public final String key;
    public final int mode;

    public PropertyReader() {
        this(null, -1);
    }

    public PropertyReader(String key, int mode) {
        this.key = key;
        this.mode = mode;
    }

    @Override
    public Object run() {
        return mode == 0 ? Security.getProperty(key) : System.getProperty(key);
    }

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
