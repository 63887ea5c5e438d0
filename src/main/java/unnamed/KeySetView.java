package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Read-only key set of an ArrayBackedMap over the list of its keys.
 */
public final class KeySetView extends AbstractSet {
    public final transient ArrayBackedMap map;
    public final transient KeysOrValuesList keys;

    public KeySetView(ArrayBackedMap map, KeysOrValuesList keys) {
        this.map = map;
        this.keys = keys;
    }

    @Override
    public final boolean contains(Object object) {
        return this.map.get(object) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.keys.iterator();
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
