/*
 * Serializable comparator that hands ordering, hashing and string form to a wrapped
 * MultiComparator.
 */
package unnamed;

import java.io.Serializable;

public final class ComparatorWrapper extends jx1 implements Serializable {
    public final MultiComparator comparator;

    public ComparatorWrapper(MultiComparator multiComparator) {
        super(0);
        this.comparator = multiComparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.comparator.compare(
            obj, obj2
        );
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ComparatorWrapper) {
            // Equality means the same wrapped instance, not MultiComparator.equals. Two wrappers
            // are equal only when they share one comparator, which keeps hashCode consistent with
            // equals.
            return this.comparator == ((ComparatorWrapper) obj).comparator;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
