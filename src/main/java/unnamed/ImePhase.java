package unnamed;

public enum ImePhase {

    CAPTURE(1),
    CONTINUITY_FIRST(2),
    CONTINUITY_SECOND(3),
    CONTINUITY_THIRD(4);
    
    private static final fm0 ENTRIES = new gm0(values());
    private final int phase;

    ImePhase(int phase) {
        this.phase = phase;
    }

    public static fm0 getEntries() {
        return ENTRIES;
    }

    public final int getPhase() {
        return this.phase;
    }
}
