package unnamed;

public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    private static final EnumEntryList $ENTRIES = new ArrayEnumEntries(values());
}
