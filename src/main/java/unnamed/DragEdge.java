package unnamed;

public enum DragEdge {

    LEFT, RIGHT;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());

}
