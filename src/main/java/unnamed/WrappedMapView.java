/*
 * Map view over a backing map from keys to value lists, belonging to an owner multimap whose type
 * depends on mode: 0 means a ParentHolder, any other value a ListMultimapHolder. Lookups and sizes
 * go to the backing map, and each fetched value is wrapped in a list view tied to its key and
 * owner. A random-access variant is used when the raw list supports it. Entry-set and values views
 * are cached on this object, while the key-set view is cached on the owner. In mode 0, clear and
 * remove also update the owner, so a view must be used with the owner it was built for.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.RandomAccess;
import java.util.Set;
import java.util.SortedMap;

public class WrappedMapView extends AbstractMap {

    /**
     * Fixed at construction, so the owner casts and the cached view types it selects stay
     * consistent for the object's life.
     */
    public final int mode;
    public final Serializable owner;
    /**
     * Either the owner's whole backing map or another map; clear compares identity to tell which.
     */
    public final transient Map backingMap;
    public transient AbstractSet entrySetCache;
    public transient AbstractCollection valuesCache;


    public WrappedMapView(Serializable owner, Map backingMap, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.backingMap = backingMap;
    }


    /**
     * Casts owner to ParentHolder in every mode and each value to List, so it expects a mode-0
     * style owner. A RandomAccess list gets the RandomAccessKeyedList wrapper, and any other list
     * gets KeyedList.
     */
    public KeyValueEntry wrapEntry(Map.Entry entry) {

        Object key = entry.getKey();

        ParentHolder parentHolder = (ParentHolder) this.owner;
        Collection val = (Collection) entry.getValue();
        List rawList = (List) val;

        KeyedList wrapper;
        if (rawList instanceof RandomAccess) {
            wrapper = new RandomAccessKeyedList(parentHolder, key, rawList, null);
        } else {
            wrapper = new KeyedList(parentHolder, key, rawList, null);
        }

        return new KeyValueEntry(key, wrapper);
    }

    @Override
    public final void clear() {
        Map backingMap = this.backingMap;
        Serializable owner = this.owner;
        switch (this.mode) {
            // When this view spans the owner's whole map, clearAll empties everything in one call;
            // otherwise entries are removed one at a time through an iterator over this view.
            case 0:
                ParentHolder map2 = (ParentHolder) owner;
                if (backingMap == map2.backingMap) {
                    map2.clearAll();
                } else {
                    MultimapIterator iterator = new MultimapIterator(this);
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }
                }
                break;
            default:
                ArrayMap2 map3 = ((ListMultimapHolder) owner).backingMap;
                if (backingMap == map3) {
                    // Each value collection is emptied before the map is cleared, so list views
                    // still holding one of those collections see it empty afterwards.
                    for (Collection collection : (Collection<Collection>) map3.values()) {
                        collection.clear();
                    }
                    map3.clear();
                } else {
                    MultimapIterator iterator = new MultimapIterator(this, (byte) 0);
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }
                }
                break;
        }

    }

    @Override
    public final boolean containsKey(Object key) {

        switch (this.mode) {
            case 0: {
                Map map = this.backingMap;
                boolean containsKey;
                // getClass() throws NullPointerException for a missing backing map before the try,
                // so only exceptions from the lookup itself are caught.
                map.getClass();
                // Maps that reject a key's type or a null key throw here; both cases report the
                // key as absent instead of failing. Both modes behave the same.
                try {
                    containsKey = map.containsKey(key);
                } catch (ClassCastException e) {
                    containsKey = false;
                } catch (NullPointerException unused) {
                    containsKey = false;
                }
                return containsKey;
            }
            default: {
                Map map = this.backingMap;
                boolean containsKey;
                map.getClass();
                try {
                    containsKey = map.containsKey(key);
                } catch (ClassCastException e) {
                    containsKey = false;
                } catch (NullPointerException unused) {
                    containsKey = false;
                }
                return containsKey;
            }
        }
    }

    @Override
    public final Set entrySet() {
        MapEntrySetView entrySetView;
        switch (this.mode) {
            case 0:
                // Created on the first call and reused afterwards. Mode 0 caches a MapEntrySetView
                // and other modes a MapView, in the same field.
                entrySetView = (MapEntrySetView) this.entrySetCache;
                if (entrySetView == null) {
                    entrySetView = new MapEntrySetView(this);
                    this.entrySetCache = entrySetView;
                }
                return entrySetView;
            default:
                MapView mapView = (MapView) this.entrySetCache;
                if (mapView == null) {
                    mapView = new MapView(this);
                    this.entrySetCache = mapView;
                }
                return mapView;
        }
    }

    @Override
    public final boolean equals(Object o) {
        switch (this.mode) {
            case 0:
                // Equality, hashCode, size and toString all go to the backing map, so this view
                // equals any map with the same mappings.
                return this == o || this.backingMap.equals(o);
            default:
                return this == o || this.backingMap.equals(o);
        }
    }

    @Override
    public final Object get(Object key) {

        KeyedList wrapped;
        switch (this.mode) {
            case 0: {
                Map map = this.backingMap;
                Collection collection;

                map.getClass();
                try {
                    // An absent key, a key of a rejected type and a null key all yield null rather
                    // than an exception.
                    collection = (Collection) map.get(key);
                } catch (ClassCastException e) {
                    collection = null;
                } catch (NullPointerException unused) {
                    collection = null;
                }

                if (collection == null) return null;

                // A fresh wrapper bound to this key and owner is built on every call, so repeated
                // gets return distinct objects.
                ParentHolder map2 = (ParentHolder) this.owner;
                List rawList = (List) collection;
                if (rawList instanceof RandomAccess) {
                    wrapped = new RandomAccessKeyedList(map2, key, rawList, null);
                } else {
                    wrapped = new KeyedList(map2, key, rawList, null);
                }
                break;
            }
            default: {
                Map map = this.backingMap;
                Collection collection;

                map.getClass();
                try {
                    collection = (Collection) map.get(key);
                } catch (ClassCastException e) {
                    collection = null;
                } catch (NullPointerException unused) {
                    collection = null;
                }

                if (collection == null) return null;

                ListMultimapHolder map2 = (ListMultimapHolder) this.owner;
                map2.getClass();
                List rawList = (List) collection;
                boolean isRandomAccess = rawList instanceof RandomAccess;
                if (isRandomAccess) {
                    // In this mode a RandomAccess list is wrapped as RandomAccessListView instead
                    // of RandomAccessKeyedList.
                    wrapped = new RandomAccessListView(map2, key, rawList, null);
                } else {
                    wrapped = new KeyedList(map2, key, rawList, null);
                }
                break;
            }
        }

        return wrapped;
    }

    @Override
    public final int hashCode() {
        switch (this.mode) {
            case 0:
                return this.backingMap.hashCode();
            default:
                return this.backingMap.hashCode();
        }
    }

    @Override
    public Set keySet() {

        KeySetView keySetView;
        switch (this.mode) {
            case 0:
                Serializable owner = this.owner;
                ParentHolder map = (ParentHolder) owner;
                // The key-set view is cached on the owner and built over the owner's backing map,
                // so every mode-0 view sharing that owner returns the same instance.
                keySetView = map.keySetCache;

                if (keySetView == null) {
                    Map map2 = map.backingMap;
                    // NavigableMap is tested before SortedMap because every NavigableMap is also a
                    // SortedMap, so the most specific view is chosen.
                    if (map2 instanceof NavigableMap) {
                        keySetView = new NavigableKeySetView(map, (NavigableMap) map2);
                    } else if (map2 instanceof SortedMap) {
                        keySetView = new SortedKeySetView(map, (SortedMap) map2);
                    } else {
                        keySetView = new KeySetView(map, map2);
                    }
                    map.keySetCache = keySetView;
                }
                break;
            default:
                ListMultimapHolder mapView = (ListMultimapHolder) this.owner;
                MapView keySetCache = mapView.keySetCache;

                if (keySetCache == null) {
                    // Other modes always use a MapView over the owner's backing map, cached on the
                    // owner in the same way.
                    keySetCache = new MapView(mapView, mapView.backingMap);
                    mapView.keySetCache = keySetCache;
                }
                return keySetCache;
        }
        return keySetView;
    }

    @Override
    public final Object remove(Object key) {

        List res;
        switch (this.mode) {
            case 0: {
                Map map = this.backingMap;
                Serializable map2 = this.owner;
                // The removed value collection is copied into a new list from the owner's
                // listSupplier; its size is subtracted from the owner's totalSize, and then it is
                // cleared. Example: a key with 3 values while totalSize is 10 leaves totalSize at
                // 7 and returns a 3-element list. An absent key returns null and changes nothing.
                Collection set = (Collection) map.remove(key);
                if (set != null) {
                    ParentHolder map3 = (ParentHolder) map2;

                    res = (List) map3.listSupplier.get();
                    Collection tempCollection = (Collection) res;
                    tempCollection.addAll(set);

                    int numberRemoved = set.size();

                    map3.totalSize -= numberRemoved;

                    set.clear();
                } else {
                    res = null;
                }
                break;
            }
            default: {
                Map map = this.backingMap;
                Serializable map2 = this.owner;
                // This mode copies the removed collection into a new ArrayList with initial
                // capacity 3, then clears the removed collection and returns the copy.
                Collection collection = (Collection) map.remove(key);
                if (collection != null) {
                    ListMultimapHolder map3 = (ListMultimapHolder) map2;
                    map3.getClass();
                    ArrayList list = new ArrayList(3);
                    res = list;
                    Collection tempCollection = (Collection) res;
                    tempCollection.addAll(collection);

                    collection.size();

                    collection.clear();
                } else {
                    res = null;
                }
                break;
            }
        }

        return res;
    }

    @Override
    public final int size() {
        switch (this.mode) {
            case 0:
                return this.backingMap.size();
            default:
                return this.backingMap.size();
        }
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                return this.backingMap.toString();
            default:
                return this.backingMap.toString();
        }
    }

    @Override
    public final Collection values() {
        MapValuesView m;

        switch (this.mode) {
            case 0:
                // The values view is created lazily and cached; mode 0 passes 2 to MapValuesView
                // and other modes pass 4.
                m = (MapValuesView) this.valuesCache;
                if (m == null) {
                    m = new MapValuesView(this, 2);
                    this.valuesCache = m;
                }
                return m;
            default:
                m = (MapValuesView) this.valuesCache;
                if (m == null) {
                    m = new MapValuesView(this, 4);
                    this.valuesCache = m;
                }
                return m;
        }
    }
}
