/*
 * Tracks how regular a stream of timestamps is. The first two samples fix a baseline interval, and
 * each later interval is checked against it, flagging a slot in a 15-entry ring when it deviates.
 * isStable reports true once more than 15 samples have arrived and no slot is flagged.
 */
package unnamed;

import java.util.Arrays;

public final class JitterTracker {
    public long baselineInterval;
    public final boolean[] outlierFlags = new boolean[15];
    public long inlierCount;
    public int outlierCount;
    public long intervalSum;
    public long lastTimestamp;
    public long sampleCount;
    public long startTime;

    public final boolean isStable() {
        long count = this.sampleCount;
        if (count > 15 && this.outlierCount == 0) {
            return true;
        }
        return false;
    }

    public final void addSample(long timestamp) {
        long count = this.sampleCount;
        if (count == 0) {
            this.startTime = timestamp;
        } else {
            if (count == 1) {
                this.baselineInterval = timestamp - this.startTime;
                this.intervalSum = this.baselineInterval;
                this.inlierCount = 1L;
            } else {
                long interval = timestamp - this.lastTimestamp;
                int slot = (int) (count % 15);
                // A deviation beyond 1,000,000 timestamp units flags slot count % 15 only once,
                // and an in-range interval clears it. outlierCount therefore equals the number of
                // set flags; samples 2 and 17, for example, share slot 2.
                if (Math.abs(interval - this.baselineInterval) > 1000000) {
                    boolean[] flags = this.outlierFlags;
                    if (!flags[slot]) {
                        flags[slot] = true;
                        this.outlierCount++;
                    }
                } else {
                    this.inlierCount++;
                    this.intervalSum += interval;
                    boolean[] flags = this.outlierFlags;
                    if (flags[slot]) {
                        flags[slot] = false;
                        this.outlierCount--;
                    }
                }
            }
        }
        this.sampleCount++;
        this.lastTimestamp = timestamp;
    }

    /**
     * baselineInterval, startTime and lastTimestamp are left as they are because the next two
     * samples overwrite them before they are read.
     */
    public final void reset() {
        this.sampleCount = 0L;
        this.inlierCount = 0L;
        this.intervalSum = 0L;
        this.outlierCount = 0;
        Arrays.fill(this.outlierFlags, false);
    }
}
