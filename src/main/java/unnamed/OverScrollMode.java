/*
 * Four over-scroll modes, each carrying a raw integer from 0 to 3, in declaration order, that
 * getRaw returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum OverScrollMode {
    ALWAYS(0),
    IF_CONTENT_SCROLLS(1),
    NEVER(2),
    UNKNOWN(3);

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
    public static final OverScrollModeCompanion Companion = new OverScrollModeCompanion();
    private final int raw;
    
    OverScrollMode(int i) {
        this.raw = i;
    }

    public final int getRaw() {
        return this.raw;
    }
}
