package unnamed;

public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED;

    private static final fm0 ENTRIES;

    WorkerState() {
    }

    static {
        ENTRIES = new gm0(values());
    }
}
