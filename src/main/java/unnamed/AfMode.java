/*
 * Small value type wrapping an int, with a shared list of preset instances. Equality and hash use
 * only the int, so a new AfMode(3) equals the matching preset in ALL.
 */
package unnamed;

import java.util.List;

public final class AfMode {
    public static final List ALL;
    public final int value;

    public AfMode(int index) {
        this.value = index;
    }

    static {
        // Built once at class load from the values 0 through 5.
        ALL = ListFactory.of(new AfMode[] {new AfMode(0), new AfMode(1), new AfMode(2), new AfMode(3), new AfMode(4), new AfMode(5)});
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AfMode) {
            return this.value == ((AfMode) other).value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "AfMode(value=" + this.value + ")";
    }
}
