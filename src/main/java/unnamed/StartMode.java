/*
 * Coroutine-style start modes: default, lazy, atomic and undispatched.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
