/*
 * Immutable triple of track index, time and duration; UNSET holds fixed marker values.
 */
package unnamed;

public final class TrackPosition {

    public static final TrackPosition UNSET = new TrackPosition(-9223372036854775807L, -3, -1L);

    public final int trackIndex;

    public final long timeUs;

    public final long durationUs;

    /**
     * The constructor takes time first and index second, unlike the field order.
     */
    public TrackPosition(long timeUs, int trackIndex, long durationUs) {
        this.trackIndex = trackIndex;
        this.timeUs = timeUs;
        this.durationUs = durationUs;
    }
}
