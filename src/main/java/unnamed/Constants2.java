package unnamed;

/** Media utilities. */
public final class Constants2 {
    public static final String TAG = "Util";

    /** The key a field is stored under when bundled: its index in base 36. */
    public static String keyOf(int index) {
        return Integer.toString(index, Character.MAX_RADIX);
    }

    /** Microseconds to milliseconds; C.TIME_UNSET and C.TIME_END_OF_SOURCE stay as they are. */
    public static long toMillis(long timeUs) {
        return timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000L;
    }
}
