/*
 * Seven status values, with ENTRIES holding them as Kotlin EnumEntries built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum FrameStatus {
    DISABLED,
    NOT_REQUESTED,
    NOT_INSTALLED,
    NO_FRAME,
    PRIVACY_UNVERIFIED,
    CANCELLED,
    DEADLINE;

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
}
