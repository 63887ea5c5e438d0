/*
 * Lists the capture phase and three continuity phases, each tagged with its number from 1 to 4,
 * and exposes them as a cached EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ImePhase {

    CAPTURE(1),
    CONTINUITY_FIRST(2),
    CONTINUITY_SECOND(3),
    CONTINUITY_THIRD(4);
    
    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
    private final int phase;

    ImePhase(int phase) {
        this.phase = phase;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getPhase() {
        return this.phase;
    }
}
