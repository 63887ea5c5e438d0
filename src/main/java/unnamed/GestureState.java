/*
 * Five gesture states, with their entries list cached at class load.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum GestureState {
    IDLE,
    PRESSED,
    FILLING,
    FIRED,
    DRAGGING;

    private static final EnumEntries entries = new EnumEntriesImpl(values());
}
