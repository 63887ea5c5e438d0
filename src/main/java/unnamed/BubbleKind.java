/*
 * Enumerates five bubble kinds; ENTRIES wraps values() for Kotlin enum-entry access.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum BubbleKind {
    PET,
    TARGET,
    BUBBLE,
    MENU,
    ASK;

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
}
