/*
 * Exposes an EntryArray's flat key and value array as a list of immutable map entries, sized by
 * the owner.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends ListBase {
    public final EntryArray owner;

    public EntryListView(EntryArray entryArray) {
        super(1);
        this.owner = entryArray;
    }

    @Override
    public final Object get(int index) {
        EntryArray entryArray = this.owner;
        IndexChecks.checkElementIndex(index, entryArray.size);
        Object[] objArr = entryArray.keysAndValues;
        // Pairs sit side by side: index 2 reads key slot 4 and value slot 5; a null slot throws.
        Object obj = objArr[index + index];
        Objects.requireNonNull(obj);
        Object obj2 = objArr[index + index + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return this.owner.size;
    }
}
