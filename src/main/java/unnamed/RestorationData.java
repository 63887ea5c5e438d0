package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The state the flutter/restoration channel keeps for the Dart side: target holds the restoration
 * bytes (null when none), and kind tells that the Dart side has asked for them.
 */
public final class RestorationData {
    public boolean kind;
    public Object target;

    /** The answer to "get": restoration is enabled, with the stored bytes (or null) as data. */
    public static Map<String, Object> wrapData(byte[] data) {
        Map<String, Object> packaged = new HashMap<>();
        packaged.put("enabled", true);
        packaged.put("data", data);
        return packaged;
    }
}
