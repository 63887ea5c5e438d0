package unnamed;

public enum PermissionAction {
    ALLOW_ONCE,
    ALLOW_APP,
    ALLOW_VISUAL,
    REJECT,
    OPEN,
    LATER,
    STOP,
    CONTINUE;

    /**
     * values() is wrapped once, so getEntries returns the same list on every call.
     */
    private static final EntryList $ENTRIES = new ArrayEntryList(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
