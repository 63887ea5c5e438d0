package unnamed;

import java.util.Map;

public abstract class MapFields {
    /**
     * The string under key, cut to at most maxLength characters; null when the value is missing,
     * not a string, or blank.
     */
    public static String readString(int maxLength, String key, Map map) {
        Object value = map.get(key);
        if (!(value instanceof String)) {
            return null;
        }
        String text = (String) value;
        if (text.trim().isEmpty()) {
            return null;
        }
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
