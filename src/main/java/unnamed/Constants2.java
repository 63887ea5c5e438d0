package unnamed;

/** Media utilities. */
public final class Constants2 {
    public static final String TAG = "Util";

    /** The key a field is stored under when bundled: its index in base 36. */
    public static String keyOf(int index) {
        return Integer.toString(index, Character.MAX_RADIX);
    }
}
