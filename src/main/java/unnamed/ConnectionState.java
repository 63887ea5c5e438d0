/*
 * Three connection states; ENTRIES wraps values() for Kotlin entries access.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ConnectionState {
    CONNECTED,
    ENABLED_NOT_CONNECTED,
    DISABLED;

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
}
