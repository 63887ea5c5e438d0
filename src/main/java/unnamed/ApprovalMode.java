/*
 * Three approval modes, each holding a lowercase wire string that getWire returns; the entries
 * list and Companion are created once when the enum loads.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum ApprovalMode {
    ASK("ask"),
    TASK("task"),
    ALWAYS("always");

    private static final EnumEntries entries = new EnumEntriesImpl(values());
    public static final ApprovalModeCompanion Companion = new ApprovalModeCompanion();
    private final String wire;

    public static EnumEntries getEntries() {
        return entries;
    }

    ApprovalMode(String str) {
        this.wire = str;
    }

    public final String getWire() {
        return this.wire;
    }
}
