/*
 * Lifecycle stages in declaration order: PENDING, CREATING, then CREATED.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum CreationState {

    PENDING,
    CREATING,
    CREATED;

    private static final EnumEntries $ENTRIES =
            new EnumEntriesImpl(values());
}
