package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keys of the bubbles already seen, the oldest dropped past 64. */
public final class SeenKeys extends LinkedHashMap<String, Object> {
    public static final int LIMIT = 64;

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
        return size() > LIMIT;
    }
}
