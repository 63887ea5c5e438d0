/*
 * Orders two objects by asking a fixed sequence of comparators in turn and returning the first
 * nonzero answer, so each later comparator only breaks ties left by the earlier ones. Equality and
 * hashing follow the comparator array's contents and order, so two instances built from equal
 * comparators compare as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundComparator extends jx1 implements Serializable {
    public final Comparator[] comparators;

    public CompoundComparator(ComponentComparator comparator, ComponentComparator comparator2) {
        super(0);
        this.comparators = new Comparator[]{comparator, comparator2};
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        while (true) {
            Comparator[] comparatorArr = this.comparators;
            // Every comparator sees the same pair. A zero result means a tie and passes control to
            // the next comparator, and if every comparator reports zero, the pair ranks equal.
            if (i < comparatorArr.length) {
                int compare = comparatorArr[i].compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                i++;
            } else {
                return 0;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Arrays are compared element by element, so an instance built with the two comparators
        // swapped is not equal to this one.
        return obj == this || ((obj instanceof CompoundComparator) && Arrays.equals(this.comparators, ((CompoundComparator) obj).comparators));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
