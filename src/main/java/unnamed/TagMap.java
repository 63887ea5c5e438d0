package unnamed;

import android.util.ArrayMap;

/**
 * Tags attached to a capture: values by string key, carried with its requests and results.
 */
public class TagMap {
    public static final TagMap EMPTY = new TagMap(new ArrayMap<>());

    public final ArrayMap<String, Object> entries;

    public TagMap(ArrayMap<String, Object> entries) {
        this.entries = entries;
    }

    public final Object getTag(String key) {
        return entries.get(key);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
