/*
 * Ordering helpers: a null-aware comparison, and a factory for a comparator built from selector
 * functions.
 */
package unnamed;

public abstract class ValidationUtils {
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == null) {
            // Nulls sort first: null against null gives 0, null against a value gives -1, and a
            // value against null gives 1.
            return comparable2 == null ? 0 : -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    public static MultiComparator2 requireAll(ValueFunction... selectors) {
        if (selectors.length > 0) {
            return new MultiComparator2(0, selectors);
        }
        // An empty selector list is reported through Logger3.illegalArgument, and null is returned
        // if that call does not throw.
        Logger3.illegalArgument("Failed requirement.");
        return null;
    }
}
