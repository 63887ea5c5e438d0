package unnamed;

/** The self-check profiles a phone self-check runs against, each with the name it carries on the wire. */
public enum ReleaseTarget {
    PROBE_B("probeB"),
    TARGET_C2("targetC2");

    private final String wire;

    ReleaseTarget(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return this.wire;
    }
}
