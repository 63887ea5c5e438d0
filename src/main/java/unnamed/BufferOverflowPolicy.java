/*
 * Enumerates three buffer overflow policies and caches their values as an entry list.
 */
package unnamed;

public enum BufferOverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
