package unnamed;

public enum MatchState {
    UNKNOWN,
    DIFFERENT,
    SATISFIED;

    private static final EnumEntryList $ENTRIES = new ArrayEnumEntries(values());
}
