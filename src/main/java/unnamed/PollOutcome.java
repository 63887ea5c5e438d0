/*
 * Three results of a polling step, with their entries cached.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum PollOutcome {
    CONTINUE,
    STOP,
    TIMEOUT;

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
}
