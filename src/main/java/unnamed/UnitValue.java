/*
 * A value type whose instances all compare equal and hash to 0, with INSTANCE as the shared one.
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    static {
        // Runs after INSTANCE is created, because static initializers execute in textual order.
        Constants2.check(0);
        Constants2.check(1);
        Constants2.check(2);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnitValue)) {
            return false;
        }
        // Any UnitValue counts as equal, consistent with the constant hash code.
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
