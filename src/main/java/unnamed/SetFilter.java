/*
 * UnaryOperator that takes a Set and returns fz2.plusAll applied to the stored base set and that
 * argument; a null argument fails early.
 */
package unnamed;

import java.util.Set;
import java.util.function.UnaryOperator;

public final class SetFilter implements UnaryOperator {

    public final Set base;

    public SetFilter(MapBackedSet mapBackedSet) {
        this.base = mapBackedSet;
    }

    @Override
    public final Object apply(Object obj) {
        Set set = (Set) obj;
        set.getClass();
        return fz2.plusAll(this.base, set);
    }
}
