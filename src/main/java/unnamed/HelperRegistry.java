package unnamed;

import java.util.LinkedHashMap;

/** Helpers registered with the pet overlay, by name; nothing registers one yet. */
public final class HelperRegistry {
    public final LinkedHashMap helpers = new LinkedHashMap();
}
