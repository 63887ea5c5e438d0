package unnamed;

import kotlin.enums.EnumEntries;

/**
 * Each wire string is the serialized value. Renaming a constant keeps its wire form, but editing
 * the string changes it.
 */
public enum PromptResult {
    ALLOW_ONCE("allowed-once"),
    REJECT("rejected"),
    OPEN("open"),
    DISMISSED("dismissed"),
    TIMEOUT("timeout"),
    STOPPED("stopped"),
    UNAVAILABLE("unavailable"),
    ALLOW_VISUAL("allowed-visual"),
    ALLOW_APP("allowed-app"),
    CONTINUE("continue");

    private final String wire;

    private PromptResult(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return wire;
    }

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
}
