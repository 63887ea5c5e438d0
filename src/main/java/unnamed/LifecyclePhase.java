package unnamed;

public enum LifecyclePhase {
    NONE,
    START,
    END;

    private static final EnumEntries $ENTRIES = new EnumEntryList(values());
}
