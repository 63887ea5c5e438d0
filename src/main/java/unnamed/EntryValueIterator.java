/*
 * Iterator adapter that turns each Map.Entry from the wrapped iterator into its value through both
 * MappingIterator hooks. Any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator extends MappingIterator {

    public EntryValueIterator(Iterator iterator, int i) {
        super(iterator, i);
    }

    @Override
    public final Object mapPrimary(Object entry) {
        return mapSecondary(entry);
    }

    @Override
    public final Object mapSecondary(Object entry) {
        return ((Map.Entry) entry).getValue();
    }
}
