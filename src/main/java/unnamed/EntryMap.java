package unnamed;

import java.util.LinkedHashMap;

/** A map kept in insertion order, sized for the given number of entries. */
public final class EntryMap extends LinkedHashMap {
    public EntryMap(int expectedSize) {
        super(Math.max(16, expectedSize * 2));
    }
}
