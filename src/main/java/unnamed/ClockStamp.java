package unnamed;

/** The sequence number of the last change a {@link WaitClock} saw and the time it was seen. */
public final class ClockStamp {
    public final long sequence;
    public final long timeMs;

    public ClockStamp(long sequence, long timeMs) {
        this.sequence = sequence;
        this.timeMs = timeMs;
    }
}
