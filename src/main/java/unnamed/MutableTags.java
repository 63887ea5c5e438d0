package unnamed;

import android.util.ArrayMap;

/**
 * Tags that can still be added to.
 */
public final class MutableTags extends TagMap {
    private MutableTags(ArrayMap<String, Object> entries) {
        super(entries);
    }

    public static MutableTags create() {
        return new MutableTags(new ArrayMap<>());
    }

    public final void putTag(String key, Object value) {
        entries.put(key, value);
    }

    /** Adds every tag of tags, replacing tags with the same key. */
    public final void addTags(TagMap tags) {
        entries.putAll(tags.entries);
    }
}
