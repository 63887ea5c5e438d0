/*
 * Captures a frame with its geometry, timestamp and pixel grid, and compares two captures to
 * decide whether the picture changed. compare needs equal geometry and equal grid size before it
 * counts differing cells. isValidAt bounds a capture's age by a short or an extended window.
 * isFollowedBy combines both validity checks with timestamp order and geometry equality.
 */
package unnamed;

import kotlin.ranges.IntRange;

import kotlin.collections.IntIterator;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FrameSnapshot {
    public final ImageGeometry geometry;
    public final long timestamp;
    public final PixelGrid grid;
    public final List entries;
    public final boolean extended;

    public FrameSnapshot(ImageGeometry geometry, long timestamp, PixelGrid grid, List entries, boolean extended) {
        this.geometry = geometry;
        this.timestamp = timestamp;
        this.grid = grid;
        this.entries = entries;
        this.extended = extended;
    }

    public final ChangeState compare(FrameSnapshot other) {
        ChangeState unavailable = ChangeState.UNAVAILABLE;
        if (this.geometry.equals(other.geometry)) {
            PixelGrid current = this.grid;
            int[] pixels = (int[]) current.pixels;
            PixelGrid previous = other.grid;
            if (current.width == previous.width && current.height == previous.height) {
                // Only indices 0 to 2303 are compared, whatever the width and height, so both
                // pixel arrays must hold at least 2304 ints.
                Iterable range = new IntRange(0, 2303);
                int changed = 0;
                // Counts the cells whose value moved by 16 or more.
                if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                    Iterator it = range.iterator();
                    while (true) {
                        IntIterator cells = (IntIterator) it;
                        if (!cells.hasNext()) {
                            break;
                        }
                        int nextInt = cells.nextInt();
                        // A cell counts when the absolute difference is 16 or more; the negative
                        // check guards the counter against int overflow.
                        if (Math.abs(pixels[nextInt] - ((int[]) previous.pixels)[nextInt]) >= 16 && (changed = changed + 1) < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // At least 1% of the 2304 cells must differ.
                if (changed * 100 >= 2304) {
                    // For example, 23 changed cells give 2300, below 2304, so the result is
                    // UNCHANGED; 24 cells give 2400 and return CHANGED.
                    return ChangeState.CHANGED;
                }
                return ChangeState.UNCHANGED;
            }
            return unavailable;
        }
        return unavailable;
    }

    public final boolean isValidAt(long now) {
        // Example: a timestamp of 1000 checked at 31500 has age 30500, which is invalid unless
        // extended raises the limit to 90000; a timestamp later than now gives a negative age and
        // is also invalid.
        long maxAge = this.extended ? 90000L : 30000L;
        long age = now - this.timestamp;
        return 0L <= age && age <= maxAge;
    }

    public final boolean isFollowedBy(FrameSnapshot next, long now) {
        return isValidAt(now) && next.isValidAt(now) && next.timestamp >= this.timestamp && this.geometry.equals(next.geometry);
    }
}
