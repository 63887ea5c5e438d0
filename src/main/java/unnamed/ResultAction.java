/*
 * Three outcome actions with Kotlin-style entries and a companion; RESULT_OK is -1 and
 * RESULT_CANCELED is 0, matching Android's activity result codes.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ResultAction {
    DELIVER, CANCEL, FAIL;

    private static final EnumEntries entries = new EnumEntriesImpl(values());

    public static final ResultActionCompanion Companion = new ResultActionCompanion();

    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;
}
