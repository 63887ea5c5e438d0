/*
 * Holds a value of final fields that pairs two timeline positions with an overall time and
 * duration, and compares them field by field. Each position is a Timeline, an index, a
 * MediaPeriodKey and a position.
 */
package unnamed;

import java.util.Objects;

public final class FrameTiming {
    public final long time;
    public final Timeline firstState;
    public final int firstIndex;
    public final MediaPeriodKey firstKey;
    public final long firstPosition;
    public final Timeline secondState;
    public final int secondIndex;
    public final MediaPeriodKey secondKey;
    public final long secondPosition;
    public final long duration;

    public FrameTiming(long time, Timeline firstState, int firstIndex, MediaPeriodKey firstKey, long firstPosition, Timeline secondState, int secondIndex, MediaPeriodKey secondKey, long secondPosition, long duration) {
        this.time = time;
        this.firstState = firstState;
        this.firstIndex = firstIndex;
        this.firstKey = firstKey;
        this.firstPosition = firstPosition;
        this.secondState = secondState;
        this.secondIndex = secondIndex;
        this.secondKey = secondKey;
        this.secondPosition = secondPosition;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FrameTiming frameTiming = (FrameTiming) obj;
        // Primitive fields are compared first; firstState is compared with equals directly, so it
        // must be non-null here, while both keys and secondState may be null on either side.
        return this.time == frameTiming.time && this.firstIndex == frameTiming.firstIndex && this.firstPosition == frameTiming.firstPosition && this.secondIndex == frameTiming.secondIndex && this.secondPosition == frameTiming.secondPosition && this.duration == frameTiming.duration && this.firstState.equals(frameTiming.firstState) && Objects.equals(this.firstKey, frameTiming.firstKey) && Objects.equals(this.secondState, frameTiming.secondState) && Objects.equals(this.secondKey, frameTiming.secondKey);
    }

    @Override
    public final int hashCode() {
        // Hashes the same ten fields that equals compares; Objects.hash boxes the primitives and
        // accepts null fields.
        return Objects.hash(this.time, this.firstState, this.firstIndex, this.firstKey, this.firstPosition, this.secondState, this.secondIndex, this.secondKey, this.secondPosition, this.duration);
    }
}
