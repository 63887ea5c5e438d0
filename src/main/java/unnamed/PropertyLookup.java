/*
 * Looks up string properties from three sources in order: PropertyReader mode 0 under
 * doPrivileged, then the calling thread's override map, then PropertyReader mode 1. The first
 * non-null value wins, and null comes back when all three miss.
 */
package unnamed;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

public abstract class PropertyLookup {
    public static final ThreadLocal overrides = new ThreadLocal();

    public static String getProperty(String str) {
        String str2 = (String) AccessController.doPrivileged(new PropertyReader(str, 0));
        if (str2 != null) {
            return str2;
        }
        ThreadLocal threadLocal = overrides;
        Map map = (Map) threadLocal.get();
        if (map != null) {
            String str3 = (String) map.get(str);
            if (str3 != null) {
                return str3;
            }
        }
        return (String) AccessController.doPrivileged(new PropertyReader(str, 1));
    }

    /**
     * Only an exact four-letter "true" in any letter case counts. "TRUE" or "tRuE" give true,
     * while " true", "yes" or null give false, as does an AccessControlException from the lookup.
     */
    public static boolean getBooleanProperty(String str) {
        try {
            String property = getProperty(str);
            if (property != null && property.length() == 4 && (property.charAt(0) == 't' || property.charAt(0) == 'T') && ((property.charAt(1) == 'r' || property.charAt(1) == 'R') && ((property.charAt(2) == 'u' || property.charAt(2) == 'U') && (property.charAt(3) == 'e' || property.charAt(3) == 'E')))) {
                return true;
            }
            return false;
        } catch (AccessControlException e) {
            return false;
        }
    }
}
