/*
 * Walks one of three sources, chosen by the constructor through mode: the entry set of an m1's map
 * W, a supplied entry iterator of an n1 whose keys it returns, or the collection X of a u1.
 * current carries state between calls: the value collection or entry last returned by next, or, in
 * the wrapped modes, the collection captured at construction. In the map and key modes, remove
 * requires a next since the last remove; it subtracts the removed collection's size from the
 * multimap's Z count and empties that collection. Before every hasNext and next, the wrapped modes
 * call a hook on the u1 and compare X with the captured collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

/** Iterator over a multimap's map entries, keys or wrapped values, chosen by its mode. */
public class MultimapIterator implements Iterator {
  // 0 and 3: map entries; 1: keys; 2 and 4: values of a wrapped collection.
  public final int mode;
  public final Object owner;
  public final Iterator delegate;
  public Object current;

  public MultimapIterator(u1 wrapped, byte marker) {
    mode = 4;
    owner = wrapped;
    Collection collection = wrapped.X;
    current = collection;
    delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
  }

  public void validateIterator() {
    u1 wrapped = (u1) owner;
    wrapped.c();
    // The comparison is by identity: if the u1 now holds a different collection object than the
    // captured one, li0.l() is called instead of returning.
    if (wrapped.X == (Collection) current) {
      return;
    }
    li0.l();
  }

  public void revalidateIterator() {
    u1 wrapped = (u1) owner;
    wrapped.f();
    if (wrapped.X == (Collection) current) {
      return;
    }
    li0.l();
  }

  @Override public final boolean hasNext() {
    switch (mode) {
      case 0:
        return delegate.hasNext();
      case 1:
        return delegate.hasNext();
      case 2:
        validateIterator();
        return delegate.hasNext();
      case 3:
        return delegate.hasNext();
      default:
        revalidateIterator();
        return delegate.hasNext();
    }
  }

  @Override public final Object next() {
    switch (mode) {
      case 0: {
        Map.Entry entry = (Map.Entry) delegate.next();
        // Remembers this entry's value collection so that remove can subtract its size and clear
        // it.
        current = (Collection) entry.getValue();
        return ((m1) owner).a(entry);
      }
      case 1: {
        Map.Entry entry = (Map.Entry) delegate.next();
        current = entry;
        return entry.getKey();
      }
      case 2:
        validateIterator();
        return delegate.next();
      case 3: {
        Map.Entry entry = (Map.Entry) delegate.next();
        current = (Collection) entry.getValue();
        Object key = entry.getKey();
        Collection value = (Collection) entry.getValue();
        xd4 multimap = (xd4) ((m1) owner).Z;
        List list = (List) value;
        // RandomAccess lists get the cd4 wrapper and other lists the plain u1; both are built from
        // the same key and list.
        u1 wrapped = list instanceof RandomAccess
            ? new cd4(multimap, key, list, null) : new u1(multimap, key, list, null);
        return new zf4(key, wrapped);
      }
      default:
        revalidateIterator();
        return delegate.next();
    }
  }

  @Override public final void remove() {
    switch (mode) {
      case 0:
        // Example: if the last entry's collection holds 3 values, Z drops by 3, the collection is
        // emptied and current becomes null, so a second remove without a next reaches if2.k.
        if (current != null) {
          delegate.remove();
          bt1 multimap = (bt1) ((m1) owner).Z;
          int size = ((Collection) current).size();
          multimap.Z -= size;
          ((Collection) current).clear();
          current = null;
        } else {
          if2.k("no calls to next() since the last call to remove()");
        }
        return;
      case 1: {
        Map.Entry entry = (Map.Entry) current;
        if (entry != null) {
          Collection value = (Collection) entry.getValue();
          delegate.remove();
          // Mode 1 reaches the multimap through the n1's X field rather than through an m1.
          bt1 multimap = ((n1) owner).X;
          int size = value.size();
          multimap.Z -= size;
          value.clear();
          current = null;
        } else {
          if2.k("no calls to next() since the last call to remove()");
        }
        return;
      }
      case 2: {
        // Removing a single value lowers the multimap's Z by exactly one before d() runs on the
        // wrapper.
        delegate.remove();
        u1 wrapped = (u1) owner;
        ((bt1) wrapped.a0).Z--;
        wrapped.d();
        return;
      }
      case 3:
        if (current != null) {
          delegate.remove();
          ((bt1) ((m1) owner).Z).Z -= ((Collection) current).size();
          ((Collection) current).clear();
          current = null;
        } else {
          if2.k("no calls to next() since the last call to remove()");
        }
        return;
      default:
        // Mode 4 changes no count here and calls h() on the wrapper instead.
        delegate.remove();
        ((u1) owner).h();
        return;
    }
  }

  public MultimapIterator(m1 map, byte marker) {
    mode = 3;
    owner = map;
    delegate = map.W.entrySet().iterator();
  }

  public MultimapIterator(u1 wrapped, ListIterator iterator, byte marker) {
    mode = 4;
    owner = wrapped;
    // current is set to the wrapped collection so that validation detects a later swap of X.
    current = wrapped.X;
    delegate = iterator;
  }

  public MultimapIterator(u1 wrapped) {
    mode = 2;
    owner = wrapped;
    Collection collection = wrapped.X;
    current = collection;
    delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
  }

  public MultimapIterator(u1 wrapped, ListIterator iterator) {
    mode = 2;
    owner = wrapped;
    current = wrapped.X;
    delegate = iterator;
  }

  public MultimapIterator(n1 keySet, Iterator iterator) {
    mode = 1;
    // current starts null, so a remove before the first next goes to if2.k.
    this.delegate = iterator;
    owner = keySet;
  }

  public MultimapIterator(m1 map) {
    mode = 0;
    owner = map;
    delegate = map.W.entrySet().iterator();
  }
}
