/*
 * Four handoff states, whose ordinals follow declaration order from CONFIRM.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum HandoffState {
    CONFIRM,
    HANDOFF,
    EDITING,
    STOPPED;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
