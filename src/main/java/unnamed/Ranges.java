package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn, until and the range check of a list view. */
public final class Ranges {
    private Ranges() {
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static long clampLong(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** The ints from start up to but not including end. */
    public static IntRange until(int start, int end) {
        return RangesKt.until(start, end);
    }

    public static void checkRange(int fromIndex, int toIndex, int size) {
        Preconditions.checkRange(fromIndex, toIndex, size);
    }
}
