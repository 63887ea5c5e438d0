/*
 * Insertion-ordered map that can be frozen: clear, put, putAll and remove call ensureMutable
 * before changing anything. put and putAll reject null keys and values. Equality compares byte[]
 * values by content, and hashing treats byte[] keys and values by content. EMPTY is a shared
 * frozen instance, and a map built by copying another starts frozen too.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {
    public static final FrozenLinkedMap EMPTY = new FrozenLinkedMap();
    
    public boolean mutable;
    
    static {
        EMPTY.mutable = false;
    }
    
    public FrozenLinkedMap() {
        this.mutable = true;
    }
    
    /**
     * mutable is never set here, so it keeps its default false and the copy is frozen once built.
     */
    public FrozenLinkedMap(final Map map) {
        super(map);
    }
    
    public final void ensureMutable() {
        if (!this.mutable) {
            SwitchDispatcher.unsupported();
        }
    }
    
    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }
    
    /**
     * An empty map hands out the shared immutable empty set instead of its own live entry view.
     */
    @Override
    public final Set entrySet() {
        Set set;
        if (this.isEmpty()) {
            set = Collections.EMPTY_SET;
        }
        else {
            set = super.entrySet();
        }
        return set;
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        final boolean isMap = o instanceof Map;
        if (isMap) {
            final Map map = (Map)o;
            if (this == map) {
                b = true;
            }
            else if (this.size() != map.size()) {
                b = false;
            }
            else {
                // Sizes already match, so checking that every key here exists in the other map
                // with an equal value proves the key sets agree.
                final Set entrySet = this.entrySet();
                final Iterator iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    final Map.Entry entry = (Map.Entry)iterator.next();
                    if (!map.containsKey(entry.getKey())) {
                        b = false;
                        break;
                    }
                    final Object value = entry.getValue();
                    final Object value2 = map.get(entry.getKey());
                    // Two maps holding equal arrays in different array objects still count as
                    // equal.
                    if (value instanceof byte[] && value2 instanceof byte[]) {
                        if (Arrays.equals((byte[])value, (byte[])value2)) {
                            continue;
                        }
                        b = false;
                        break;
                    }
                    else {
                        // value is taken as non-null because put and putAll refuse null values.
                        if (!value.equals(value2)) {
                            b = false;
                            break;
                        }
                        continue;
                    }
                }
            }
            return b;
        }
        b = false;
        return b;
    }
    
    @Override
    public final int hashCode() {
        // Sums key-hash XOR value-hash over the entries, so iteration order does not affect the
        // result.
        final Set entrySet = this.entrySet();
        final Iterator iterator = entrySet.iterator();
        int hash = 0;
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            final Object key = entry.getKey();
            int keyHash;
            // h starts at the length and folds each byte in with factor 31, so key {1, 2} gives 2,
            // then 1 + 62 = 63, then 2 + 63 × 31 = 1955; a result of 0 becomes 1.
            if (key instanceof byte[]) {
                final byte[] array = (byte[])key;
                final int length = array.length;
                final Charset charset = CharsetDefaults.charset;
                int h = length;
                for (int j = 0; j < length; ++j) {
                    h = array[j] + h * 31;
                }
                keyHash = h;
                if (h == 0) {
                    keyHash = 1;
                }
            }
            else {
                keyHash = key.hashCode();
            }
            final Object value = entry.getValue();
            int valueHash;
            // Same fold as for keys, so a value {1, 2} also hashes to 1955.
            if (value instanceof byte[]) {
                final byte[] array2 = (byte[])value;
                final int length2 = array2.length;
                final Charset charset2 = CharsetDefaults.charset;
                int h = length2;
                for (int j = 0; j < length2; ++j) {
                    h = h * 31 + array2[j];
                }
                valueHash = h;
                if (h == 0) {
                    valueHash = 1;
                }
            }
            else {
                valueHash = value.hashCode();
            }
            hash += (keyHash ^ valueHash);
        }
        return hash;
    }
    
    @Override
    public final Object put(final Object o, final Object o2) {
        ensureMutable();
        final Charset charset = CharsetDefaults.charset;
        // getClass on a null key or value throws NullPointerException before super.put runs, so no
        // null entry is stored.
        o.getClass();
        o2.getClass();
        return super.put(o, o2);
    }
    
    @Override
    public final void putAll(final Map map) {
        ensureMutable();
        // Every key and value is checked before super.putAll, so one null anywhere leaves the map
        // unchanged.
        for (final Object next : map.keySet()) {
            final Charset charset = CharsetDefaults.charset;
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }
    
    @Override
    public final Object remove(final Object o) {
        ensureMutable();
        return super.remove(o);
    }
}
