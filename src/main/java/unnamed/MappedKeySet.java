/*
 * Abstract set base whose bulk removal depends on a mode fixed at construction. In mode 0
 * removeAll compares sizes to choose the cheaper loop, and other modes defer to
 * CollectionUtils.removeAllFrom. retainAll null-checks its argument and uses AbstractSet's default
 * in every mode.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class MappedKeySet extends AbstractSet {

    public final int mode;

    public MappedKeySet(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean removeAll(Collection objCollection) {
        switch (this.mode) {
            case 0:
                Set targetSet;
                // getClass() forces a NullPointerException on a null argument before any element
                // is touched.
                objCollection.getClass();
                // When the argument is not a Set, or is no larger than this set, each of its
                // elements is removed from this set. For example, 3 given elements against 10 here
                // means 3 remove calls.
                if (!(objCollection instanceof Set) || objCollection.size() <= size()) {
                    targetSet = this;
                } else {
                    // A Set argument larger than this set drives a single pass over this set
                    // instead, removing each element it contains. For example, this set of 4
                    // against a Set of 100 means 4 contains checks.
                    boolean isModified = false;
                    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
                        if (objCollection.contains(iterator.next())) {
                            iterator.remove();
                            isModified = true;
                        }
                    }
                    return isModified;
                }
                Iterator it = objCollection.iterator();
                boolean isModified2 = false;
                while (it.hasNext()) {
                    // The |= keeps the result true once any remove succeeds. A duplicate in the
                    // argument just makes its second remove return false.
                    isModified2 |= targetSet.remove(it.next());
                }
                return isModified2;

            default:
                return CollectionUtils.removeAllFrom(this, objCollection);
        }
    }

    @Override
    public boolean retainAll(Collection objCollection) {
        switch (this.mode) {
            case 0:
                objCollection.getClass();
                return super.retainAll(objCollection);
            default:
                objCollection.getClass();
                return super.retainAll(objCollection);
        }
    }

}
