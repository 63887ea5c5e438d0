package unnamed;

/**
 * Argument checks on measured values.
 */
public final class ValueChecks {
    private ValueChecks() {
    }

    /** Returns value if it is a finite number; a NaN or infinite value is refused by name. */
    public static float check(String name, float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException(name + " must not be NaN");
        }
        if (Float.isInfinite(value)) {
            throw new IllegalArgumentException(name + " must not be infinite");
        }
        return value;
    }
}
