/*
 * Narrows a byte range toward the offset matching a target time. startRange builds a SeekRange
 * from the SeekBounds, and searchRange then probes the input with the TimestampProbe, tightening
 * the range's bounds until one offset is chosen. Each searchRange result is 0 when reading may
 * continue where the input is, or 1 when the caller must seek to the offset it wrote into
 * SeekTarget. currentRange is shared by the two methods, so startRange must come first; it is
 * cleared once a final offset is picked.
 */
package unnamed;

public final class RangeSeeker {
    public SeekRange currentRange;
    public final TimestampProbe reader;
    public final int linearSearchThreshold;
    public final SeekBounds seekTable;

    public RangeSeeker(LongMapper longMapper, TimestampProbe probe, long j, long j2, long j3, long j4, long j5, int i) {
        this.reader = probe;
        this.linearSearchThreshold = i;
        this.seekTable = new SeekBounds(longMapper, j, j2, j3, j4, j5);
    }

    public static int readBigEndianInt(byte[] bArr, int i) {
        // Reads four bytes as a big-endian int: bytes 00 00 01 02 give 1 << 8 | 2 = 258.
        return (bArr[i + 3] & 255) | ((bArr[i] & 255) << 24) | ((bArr[i + 1] & 255) << 16) | ((bArr[i + 2] & 255) << 8);
    }

    public static int setSeekPosition(SeekInput seekInput, long j, SeekTarget seekTarget) {
        // Returns 0 when the input is already at j; otherwise stores j and returns 1 so the caller
        // seeks there.
        if (j == seekInput.getPosition()) {
            return 0;
        }
        seekTarget.position = j;
        return 1;
    }

    public final int searchRange(SeekInput seekInput, SeekTarget seekTarget) {
        while (true) {
            SeekRange seekRange = this.currentRange;
            NullChecks.checkNotNull(seekRange);
            long j = seekRange.lowerOffset;
            long j2 = seekRange.upperOffset;
            long j3 = seekRange.searchOffset;
            long j4 = j2 - j;
            long j5 = this.linearSearchThreshold;
            TimestampProbe probe = this.reader;
            // When the range is no wider than linearSearchThreshold bytes the search ends at the
            // lower offset: lower 1000, upper 1500 and threshold 600 give 500 <= 600, so the
            // answer is 1000.
            if (j4 <= j5) {
                this.currentRange = null;
                probe.reset();
                return setSeekPosition(seekInput, j, seekTarget);
            }
            long position = j3 - seekInput.getPosition();
            // A search offset behind the current position or more than 262144 bytes ahead is
            // reached by a caller seek; nearer ones are skipped over in place.
            if (position < 0 || position > 262144L) {
                return setSeekPosition(seekInput, j3, seekTarget);
            }
            seekInput.skipFully((int) position);
            seekInput.resetPeekPosition();
            TrackPosition tick = probe.tick(seekInput, seekRange.seekPosition);
            int i = tick.trackIndex;
            long resultTime = tick.timeUs;
            long resultOffset = tick.durationUs;
            // -3 drops the search and seeks to the current estimate; -2 raises the lower bound to
            // the probed time and offset, -1 lowers the upper bound, and both re-estimate and
            // loop; 0 accepts the probed offset.
            if (i == -3) {
                this.currentRange = null;
                probe.reset();
                return setSeekPosition(seekInput, j3, seekTarget);
            } else if (i == -2) {
                seekRange.lowerTimeUs = resultTime;
                seekRange.lowerOffset = resultOffset;
                seekRange.searchOffset = SeekRange.estimate(seekRange.seekPosition, resultTime, seekRange.upperTimeUs, resultOffset, seekRange.upperOffset, seekRange.firstFrameOffset);
            } else if (i == -1) {
                seekRange.upperTimeUs = resultTime;
                seekRange.upperOffset = resultOffset;
                seekRange.searchOffset = SeekRange.estimate(seekRange.seekPosition, seekRange.lowerTimeUs, resultTime, seekRange.lowerOffset, resultOffset, seekRange.firstFrameOffset);
            } else if (i == 0) {
                long position2 = resultOffset - seekInput.getPosition();
                // The skip toward the found offset uses the same forward 256 KiB window, so
                // setSeekPosition can return 0 when it lands there.
                if (position2 >= 0 && position2 <= 262144L) {
                    seekInput.skipFully((int) position2);
                }
                this.currentRange = null;
                probe.reset();
                return setSeekPosition(seekInput, resultOffset, seekTarget);
            } else {
                Preconditions2.fail("Invalid case");
                return 0;
            }
        }
    }

    public final void startRange(long j) {
        SeekRange seekRange = this.currentRange;
        // A range already aimed at the same target is kept, so calling startRange again does not
        // restart a search in progress.
        if (seekRange != null && seekRange.targetTimeUs == j) {
            return;
        }
        SeekBounds seekBounds = this.seekTable;
        this.currentRange = new SeekRange(j, seekBounds.timeProvider.map(j), seekBounds.dataStartOffset, seekBounds.dataEndOffset, seekBounds.firstFrameOffset, seekBounds.averageFrameBytes);
    }
}
