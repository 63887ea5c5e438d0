package unnamed;

/**
 * Equality that accepts nulls: two nulls are equal.
 */
public final class NullSafeEquals {
    private NullSafeEquals() {
    }

    public static boolean equalsNullable(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
