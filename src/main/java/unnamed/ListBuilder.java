/*
 * An ArrayBuilder that rejects null elements and builds a FrozenSet from what it holds.
 */
package unnamed;

import java.util.Objects;

public final class ListBuilder extends ArrayBuilder {
    public ListBuilder(int i) {
        super(i);
    }

    @Override
    public final ArrayBuilder add(Object obj) {
        // Throws NullPointerException for null before anything is stored, and returns this for
        // chaining.
        obj.getClass();
        addElement(obj);
        return this;
    }

    public final FrozenSet build() {
        FrozenSet result;
        int i = this.count;
        // Zero elements give FrozenSet.EMPTY and one gives FrozenSet.of. Otherwise the backing
        // array goes to fromArray, count is reset to the result's size, which may differ from the
        // number added, and copyOnWrite is set.
        if (i != 0) {
            Object[] objArr = this.items;
            if (i != 1) {
                result = FrozenSet.fromArray(objArr, i);
                this.count = result.size();
                this.copyOnWrite = true;
            } else {
                Object obj = objArr[0];
                Objects.requireNonNull(obj);
                result = FrozenSet.of(obj);
            }
            return result;
        }
        return FrozenSet.EMPTY;
    }
}
