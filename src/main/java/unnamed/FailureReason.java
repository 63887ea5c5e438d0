/*
 * Ten failure categories, with ENTRIES wrapping values() for ordered enum access.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum FailureReason {
    NAME,
    PATH,
    UNAVAILABLE,
    IO,
    SIZE,
    UTF8,
    MANIFEST,
    REVISION,
    INTEGRITY,
    ROUTE;

    private static final EnumEntries ENTRIES = (EnumEntries) (new EnumEntriesImpl(values()));
}
