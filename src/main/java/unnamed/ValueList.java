/*
 * Holds a count together with a list of items; its text form comes from StreamId.describe of the
 * count alone and ignores the items.
 */
package unnamed;

import java.util.ArrayList;

public final class ValueList {
    public final int count;
    public final ArrayList items;

    public ValueList(int i, ArrayList arrayList) {
        this.count = i;
        this.items = arrayList;
    }

    @Override
    public final String toString() {
        return StreamId.describe(this.count);
    }
}
