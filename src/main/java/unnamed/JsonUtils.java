package unnamed;

import org.json.JSONObject;

/**
 * Reading JSON values that may be missing.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The string under key, or null when the key is missing, JSON null or not a string.
     */
    public static String stringOrNull(JSONObject json, String key) {
        Object value = json.opt(key);
        return value instanceof String ? (String) value : null;
    }
}
