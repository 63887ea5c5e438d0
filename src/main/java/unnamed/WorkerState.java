/*
 * Five worker states, with their entries list built once from values() at class load.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED;

    private static final EnumEntries ENTRIES;

    WorkerState() {
    }

    static {
        ENTRIES = new EnumEntriesImpl(values());
    }
}
