/*
 * Presents the keys of a SortedMap as a SortedSet. Each range query returns a new view over the
 * matching submap and keeps the same owner.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySetView extends KeySetView implements SortedSet {

    public final ParentHolder owner;

    public SortedKeySetView(ParentHolder owner, SortedMap sortedMap) {
        super(owner, sortedMap);
        this.owner = owner;
    }

    public SortedMap getMap() {
        // The constructor received a SortedMap, so the cast holds.
        return (SortedMap) this.backingMap;
    }

    public final Comparator comparator() {
        return getMap().comparator();
    }

    /**
     * Empty maps make firstKey and lastKey throw NoSuchElementException.
     */
    public final Object first() {
        return getMap().firstKey();
    }

    public SortedSet headSet(Object obj) {
        return new SortedKeySetView(this.owner, getMap().headMap(obj));
    }

    public final Object last() {
        return getMap().lastKey();
    }

    /**
     * Covers keys from obj inclusive to obj2 exclusive; headSet excludes its bound and tailSet
     * includes it.
     */
    public SortedSet subSet(Object obj, Object obj2) {
        return new SortedKeySetView(this.owner, getMap().subMap(obj, obj2));
    }

    public SortedSet tailSet(Object obj) {
        return new SortedKeySetView(this.owner, getMap().tailMap(obj));
    }
}
