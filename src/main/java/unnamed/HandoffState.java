package unnamed;

public enum HandoffState {
    CONFIRM,
    HANDOFF,
    EDITING,
    STOPPED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
