package unnamed;

import kotlin.enums.EnumEntries;

/**
 * Status of a test, with the value used for it on the wire.
 */
public enum TestStatus {
    NOT_RUN("not_run"),
    RUNNING("running"),
    PASS("pass"),
    FAIL("fail"),
    SKIPPED("skipped"),
    UNKNOWN("unknown"),
    CANCELLED("cancelled");

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
    private final String wire;

    TestStatus(String str) {
        this.wire = str;
    }

    public final String getWire() {
        return this.wire;
    }
}
