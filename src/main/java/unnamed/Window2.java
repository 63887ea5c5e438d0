package unnamed;

/** A window of a timeline, filled in by the timeline: its duration in microseconds (C.TIME_UNSET when unknown). */
public final class Window2 {
    /** The uid of a window whose timeline has not named it yet. */
    public static final Object PLACEHOLDER_UID = new Object();

    public Object uid = PLACEHOLDER_UID;
    public long durationUs = -9223372036854775807L;
    /** Where playback of the window starts by default, in microseconds from its start. */
    public long defaultPositionUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
}
