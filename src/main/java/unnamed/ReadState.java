package unnamed;

/** What a step waited for before it went on; its wire name is the "waited_for" value of a plan step. */
public enum ReadState {
    EXPECT("expect"),
    EXPECTED("expected"),
    CONDITION("condition"),
    STABLE("stable"),
    SETTLED("settled"),
    TIMEOUT("timeout"),
    NONE("none");

    private final String wire;

    ReadState(String wire) {
        this.wire = wire;
    }

    public final String wireName() {
        return wire;
    }
}
