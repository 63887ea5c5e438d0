package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the argument map of a channel event, keeping the order of its keys.
 */
public final class ArgumentMap {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public final void put(String key, Object value) {
        this.values.put(key, value);
    }

    public final Map<String, Object> build() {
        return new LinkedHashMap<>(this.values);
    }
}
