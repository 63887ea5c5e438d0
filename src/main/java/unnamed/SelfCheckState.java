package unnamed;

/** The kind of target a self-check session drives (SelfCheckSession.state). */
public final class SelfCheckState {
    /** The targetC2 profile's target: marker, counter, button, field, pattern and phase. */
    public static final int C2 = 2;

    private SelfCheckState() {
    }
}
