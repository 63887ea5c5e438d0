/*
 * Two traversal directions; $ENTRIES lists them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
