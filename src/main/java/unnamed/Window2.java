package unnamed;

/** A window of a timeline, filled in by the timeline: its duration in microseconds (C.TIME_UNSET when unknown). */
public final class Window2 {
    public long durationUs = -9223372036854775807L;
}
