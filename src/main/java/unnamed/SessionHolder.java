package unnamed;

/** Holds a camera session's current value; replaced as the session changes. */
public final class SessionHolder {
    public volatile ResultValue current = new ResultValue(null, 0L);

    public final ResultValue currentValue() {
        return current;
    }

    public final void set(Object value) {
        current = new ResultValue(value, System.currentTimeMillis());
    }
}
