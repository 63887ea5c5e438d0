/*
 * Enumerates eight action choices; getEntries returns one shared EnumEntries built from values()
 * when the class loads.
 */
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

    private static final kotlin.enums.EnumEntries $ENTRIES = new EnumEntriesImpl(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
