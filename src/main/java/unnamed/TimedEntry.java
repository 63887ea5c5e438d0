/*
 * Immutable record of a string key, a timestamp in milliseconds and an EntryValue.
 */
package unnamed;

public final class TimedEntry {
    public final String key;
    public final long timestampMs;
    public final EntryValue value;

    public TimedEntry(String str, long j, EntryValue entryValue) {
        this.key = str;
        this.timestampMs = j;
        this.value = entryValue;
    }
}
