/*
 * A two-state outcome, OK or FAILED, with a Kotlin EnumEntries list of both constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum OpResult {
    OK,
    FAILED;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());

    OpResult() {
    }
}
