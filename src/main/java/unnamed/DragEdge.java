/*
 * Two horizontal edges, LEFT and RIGHT, with a cached entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum DragEdge {

    LEFT, RIGHT;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());

}
