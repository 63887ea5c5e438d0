package unnamed;

import java.util.Collections;
import java.util.Map;

/** The attributes a screen reading carries, each value under its key (AttributeKey to AttributeValue). */
public final class ScreenMeta {
    public final Map attributes;

    public ScreenMeta(Map attributes) {
        this.attributes = attributes;
    }

    public Map asMap() {
        return Collections.unmodifiableMap(this.attributes);
    }
}
