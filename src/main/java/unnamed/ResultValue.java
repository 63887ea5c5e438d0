package unnamed;

/** A value a session holds, with the time it was set. */
public final class ResultValue {
    public final Object value;
    public final long timestampMillis;

    public ResultValue(Object value, long timestampMillis) {
        this.value = value;
        this.timestampMillis = timestampMillis;
    }
}
