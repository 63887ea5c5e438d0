/*
 * Gives seek points for a stream treated as having a constant bitrate. A requested time is first
 * passed through the supplied mapper, then turned into a byte position by
 * SeekRange.estimatePosition, using the data range, the first-frame offset and the average frame
 * size.
 */
package unnamed;

public final class ConstantBitrateSeekMap implements TimeSource {
    public final long averageFrameBytes;
    public final long dataEndOffset;
    public final long dataStartOffset;
    public final long durationUs;
    public final long firstFrameOffset;
    /**
     * Turns the requested seek time into the value that estimatePosition uses for the byte offset.
     */
    public final LongMapper timeProvider;

    public ConstantBitrateSeekMap(LongMapper timeProvider, long durationUs, long dataStartOffset, long dataEndOffset, long firstFrameOffset, long averageFrameBytes) {
        this.timeProvider = timeProvider;
        this.durationUs = durationUs;
        this.dataStartOffset = dataStartOffset;
        this.dataEndOffset = dataEndOffset;
        this.firstFrameOffset = firstFrameOffset;
        this.averageFrameBytes = averageFrameBytes;
    }

    @Override // unnamed.TimeSource
    public final boolean isSeekable() {
        return true;
    }

    /**
     * The returned pair holds the same seek point twice, so the time asked for is both the lower
     * and the upper bound and no bracketing is done.
     */
    @Override // unnamed.TimeSource
    public final ObjectPair getSeekPoints(long timeMs) {
        // Only the estimated position uses the mapped value; the seek point still reports the time
        // as it was passed in.
        long seekPosition = timeProvider.map(timeMs);
        final SeekPosition seekPoint = new SeekPosition(
            timeMs,
            SeekRange.estimatePosition(seekPosition, 0L, dataStartOffset, dataEndOffset, firstFrameOffset, averageFrameBytes)
        );
        return new ObjectPair(seekPoint, seekPoint);
    }

    @Override // unnamed.TimeSource
    public final long getDurationUs() {
        return durationUs;
    }
}
