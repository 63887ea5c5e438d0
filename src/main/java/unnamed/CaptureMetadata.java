package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The values a capture request carried (tags and parameters), read back by key in the capture
 * callbacks.
 */
public final class CaptureMetadata {
    public final Map<Object, Object> values;

    public CaptureMetadata(Map<Object, Object> values) {
        this.values = values == null ? Collections.emptyMap() : values;
    }

    public final Object get(Object key) {
        return this.values.get(key);
    }
}
