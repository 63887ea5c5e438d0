package unnamed;

/** A time the model wrote, in epoch milliseconds; dateOnly when it was a bare date (an all-day event). */
public final class ParsedTime {
    public final long millis;
    public final boolean dateOnly;

    public ParsedTime(long millis, boolean dateOnly) {
        this.millis = millis;
        this.dateOnly = dateOnly;
    }
}
