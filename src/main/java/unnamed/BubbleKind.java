package unnamed;

public enum BubbleKind {
    PET,
    TARGET,
    BUBBLE,
    MENU,
    ASK;

    private static final EnumEntries ENTRIES = new EnumEntriesList(values());
}
