package unnamed;

import kotlin.enums.EnumEntries;

/**
 * The runtime's safe mode (DshRuntime.safeState), each with the name it carries on the wire and in
 * the "dsh_runtime" preferences ("safeState"): off, on, or on probation after a normal start.
 */
public enum SafeState {
    OFF("off"),
    ON("on"),
    PROBATION("probation");

    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());

    private final String wire;

    SafeState(String wire) {
        this.wire = wire;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getWire() {
        return this.wire;
    }
}
