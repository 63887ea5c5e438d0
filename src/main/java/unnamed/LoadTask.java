package unnamed;

/** A load waiting to run: it may start only for the timestamp it was last asked for, once. */
public final class LoadTask {
    public volatile TimestampValue requested = TimestampValue.UNSET;
    public volatile boolean released;

    public final boolean canLoad(TimestampValue value) {
        return !released && requested == value;
    }
}
