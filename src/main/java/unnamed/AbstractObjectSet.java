/*
 * Gives a Set value equality and a hash code that follow the java.util.Set contract. Two sets are
 * equal when they have the same size and this one contains every element of the other, and the
 * hash is the sum of the element hashes.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractObjectSet extends BaseSet implements Set {

    /**
     * Excluded from Java serialization because it is transient.
     */
    public transient ObjectSetView cachedView;

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != this) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Set) {
                Set other = (Set) obj;
                try {
                    if (size() == other.size() && containsAll(other)) {
                        result = true;
                    }
                    return result;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Iterator iterator = iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Null elements add 0. Int overflow wraps, so the sum does not depend on iteration
            // order.
            sum += element != null ? element.hashCode() : 0;
        }
        return sum;
    }

    public AbstractObjectSet(int i) {
        super(i);
    }
}
