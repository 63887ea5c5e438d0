package unnamed;

/** A period of a timeline, filled in by the timeline: its uid and duration, and its ad groups' durations. */
public final class PeriodInfo {
    public Object uid;
    public int windowIndex;
    public long durationUs = -9223372036854775807L;
    public long[][] adDurationsUs = new long[0][];

    /** The duration of one ad; a period without that ad group has none to give. */
    public final long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        return this.adDurationsUs[adGroupIndex][adIndexInAdGroup];
    }
}
