/*
 * SortedMap view over a backing SortedMap kept in WrappedMapView, forwarding comparator, firstKey
 * and lastKey to it. Range views from headMap, subMap and tailMap are wrapped in new instances
 * with the same parent, so nested views keep that link. The key set is built on first request and
 * reused afterwards.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class ForwardingSortedMap extends WrappedMapView implements SortedMap {
    public final ParentHolder parent;
    public SortedSet keySetView;

    public ForwardingSortedMap(ParentHolder parentHolder, SortedMap sortedMap) {
        super(parentHolder, sortedMap, 0);
        this.parent = parentHolder;
    }

    public SortedSet createKeySet() {
        return new SortedKeySetView(this.parent, getSortedDelegate());
    }

    /**
     * Creates the key set view once and caches it in keySetView, so later calls return the same
     * object.
     */
    public SortedSet getKeySet() {
        SortedSet sortedSet = this.keySetView;
        if (sortedSet != null) {
            return sortedSet;
        }
        SortedSet createKeySet = createKeySet();
        this.keySetView = createKeySet;
        return createKeySet;
    }

    @Override
    public final Comparator comparator() {
        return getSortedDelegate().comparator();
    }

    /**
     * Casts the inherited backingMap, which the constructor always receives as a SortedMap.
     */
    public SortedMap getSortedDelegate() {
        return (SortedMap) this.backingMap;
    }

    @Override
    public final Object firstKey() {
        return getSortedDelegate().firstKey();
    }

    @Override
    public SortedMap headMap(Object obj) {
        SortedMap headMap = getSortedDelegate().headMap(obj);
        // Each range call builds a fresh wrapper, so its key set cache starts empty.
        return new ForwardingSortedMap(this.parent, headMap);
    }

    @Override
    public Set keySet() {
        return getKeySet();
    }

    @Override
    public final Object lastKey() {
        return getSortedDelegate().lastKey();
    }

    @Override
    public SortedMap subMap(Object obj, Object obj2) {
        SortedMap subMap = getSortedDelegate().subMap(obj, obj2);
        return new ForwardingSortedMap(this.parent, subMap);
    }

    @Override
    public SortedMap tailMap(Object obj) {
        SortedMap tailMap = getSortedDelegate().tailMap(obj);
        return new ForwardingSortedMap(this.parent, tailMap);
    }
}
