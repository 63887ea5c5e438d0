/*
 * Sizes and bounds a LinkedHashMap in one of three ways chosen by kind. Kind 0 is access-ordered
 * and keeps at most 32 entries. Kind 1 keeps String keys mapped to Unit in insertion order, up to
 * 64. Kind 2, from the three-argument constructor, takes its capacity, load factor and ordering
 * from the caller and keeps up to 64. For kinds 1 and 2, some methods check argument types first
 * and return null, false or the default without reaching the map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public final class LruMap extends LinkedHashMap {
    public final int kind;

    public LruMap(int kind) {
        // Kind 1 is a plain insertion-ordered map; the other kinds are access-ordered with an initial capacity of 64.
        super(kind == 1 ? 16 : 64, 0.75f, kind != 1);
        this.kind = kind;
    }

    @Override
    public Object get(Object obj) {
        switch (this.kind) {
            // A non-String key returns null without a lookup.
            case 1:
                if (obj instanceof String) {
                    return (Unit) super.get((String) obj);
                }
                return null;
            default:
                return super.get(obj);
        }
    }

    @Override
    public Object getOrDefault(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                if (obj instanceof String) {
                    // The lookup result is discarded: any String key yields Unit.INSTANCE, while a
                    // non-String key returns the given default.
                    super.getOrDefault((String) obj, (Unit) obj2);
                    return Unit.INSTANCE;
                }
                return obj2;
            default:
                return super.getOrDefault(obj, obj2);
        }
    }

    @Override
    public Object remove(Object obj) {
        switch (this.kind) {
            case 1:
                if (obj instanceof String) {
                    return (Unit) super.remove((String) obj);
                }
                return null;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.kind) {
            case 0:
                if (size() > 32) {
                    return true;
                }
                return false;
            case 1:
                return super.size() > 64;
            default:
                return super.size() > 64;
        }
    }

    public LruMap(int i, float f, boolean z) {
        super(i, f, z);
        this.kind = 2;
    }

    @Override
    public boolean containsKey(Object obj) {
        switch (this.kind) {
            case 1:
                if (obj instanceof String) {
                    return super.containsKey((String) obj);
                }
                return false;
            default:
                return super.containsKey(obj);
        }
    }

    @Override
    public boolean containsValue(Object obj) {
        switch (this.kind) {
            case 1:
                if (obj instanceof Unit) {
                    return super.containsValue((Unit) obj);
                }
                return false;
            case 2:
                if (obj instanceof CachedValue) {
                    return super.containsValue((CachedValue) obj);
                }
                return false;
            default:
                return super.containsValue(obj);
        }
    }

    @Override
    public boolean remove(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                if ((obj instanceof String) && (obj2 instanceof Unit)) {
                    return super.remove((String) obj, (Unit) obj2);
                }
                return false;
            case 2:
                // Kind 2 rejects a null key or a non-CachedValue value without touching the map.
                if (obj == null || !(obj2 instanceof CachedValue)) {
                    return false;
                }
                return super.remove(obj, (CachedValue) obj2);
            default:
                return super.remove(obj, obj2);
        }
    }
}
