/*
 * Three-valued match result: unknown, different or satisfied.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum MatchState {
    UNKNOWN,
    DIFFERENT,
    SATISFIED;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
