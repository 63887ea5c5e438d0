package unnamed;

import java.util.Map;

public abstract class ValueLookup {
    // Returns null when the key is missing, not a string or empty.
    public static final String lookupFormatted(int i, String key, Map map) {
        Object value = map.get(key);
        String text = value instanceof String ? (String) value : null;
        if (text != null) {
            String nonEmpty = text.length() > 0 ? text : null;
            if (nonEmpty != null) {
                // The int is passed to StringUtils.format unchanged, along with the non-empty
                // text.
                return StringUtils.format(i, nonEmpty);
            }
        }
        return null;
    }
}
