/*
 * An insertion-ordered map whose mutators clear, put, putAll and remove first call checkMutable,
 * which calls SwitchDispatcher.unsupported() once the mutable flag is false. The no-argument
 * constructor makes a writable instance, while the copy constructor leaves the flag at its default
 * false; EMPTY is built writable and then frozen. equals compares byte[] values by content, and
 * hashCode hashes both byte[] keys and byte[] values by content, so maps holding equal arrays
 * compare and hash alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY;
    /**
     * Checked by every mutator through checkMutable; only the no-argument constructor sets it to
     * true, so instances from the copy constructor start read-only.
     */
    public boolean mutable;

    static {
        ImmutableLinkedMap linkedHashMap = new ImmutableLinkedMap();
        EMPTY = linkedHashMap;
        linkedHashMap.mutable = false;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            SwitchDispatcher.unsupported();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map returns the shared immutable empty set, so nothing can be changed through
        // the entry view of an empty map.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    // byte[] values are compared by content
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        // Each of this map's entries must have its key present in the other map with a matching
        // value; the size check above already rejected maps with extra entries.
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object other = map.get(entry.getKey());
            // Arrays are compared element by element only when both sides are byte[]; otherwise
            // the array's own equals is used, which is identity-based.
            if (value instanceof byte[]) {
                if (other instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) other)) {
                        return false;
                    }
                } else if (!value.equals(other)) {
                    return false;
                }
            } else if (!value.equals(other)) {
                return false;
            }
        }
        return true;
    }

    // byte[] keys and values are hashed by content
    @Override
    public final int hashCode() {
        int sum = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            int keyHash;
            // A byte[] key is hashed from a seed equal to its length, folding in each signed byte
            // as h = 31h + b, and a result of 0 becomes 1; for example {1, 2} gives 2, then 63,
            // then 1955.
            if (key instanceof byte[]) {
                byte[] keyBytes = (byte[]) key;
                int length = keyBytes.length;
                Charset charset = CharsetDefaults.charset;
                int i = length;
                for (int i2 = 0; i2 < length; i2++) {
                    i = (i * 31) + keyBytes[i2];
                }
                keyHash = i == 0 ? 1 : i;
            } else {
                keyHash = key.hashCode();
            }
            int valueHash;
            if (value instanceof byte[]) {
                byte[] valueBytes = (byte[]) value;
                int length2 = valueBytes.length;
                Charset charset2 = CharsetDefaults.charset;
                valueHash = length2;
                for (int i4 = 0; i4 < length2; i4++) {
                    valueHash = (valueHash * 31) + valueBytes[i4];
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }
            // Each entry adds key hash XOR value hash, and the int sum wraps on overflow, so the
            // result does not depend on iteration order; an empty map hashes to 0.
            sum += keyHash ^ valueHash;
        }
        return sum;
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = CharsetDefaults.charset;
        // getClass() on a null key or value throws NullPointerException, so nulls never enter
        // through put; equals and hashCode rely on this when they call methods on keys and values.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Charset charset = CharsetDefaults.charset;
            // Every key and value is null-checked before super.putAll runs, so one null in the
            // argument rejects the whole call with nothing copied.
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    /**
     * mutable stays false here, so later put, putAll, remove and clear calls on the copy go to
     * SwitchDispatcher.unsupported().
     */
    public ImmutableLinkedMap(Map map) {
        super(map);
    }
}
