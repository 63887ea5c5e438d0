/*
 * Three phases, NONE, START and END, with a Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum LifecyclePhase {
    NONE,
    START,
    END;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
