package unnamed;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Kotlin's map builders (mapOf, linkedMapOf, toMap, plus, getValue, ...) under the names the
 * decompiled callers use. A pair is any of the tree's two-value holders: ObjectPair, Pair2,
 * kotlin.Pair, a Map.Entry, or another class with public {@code first}/{@code second}
 * (or {@code key}/{@code value}) fields. Every map built here keeps insertion order.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static <K, V> LinkedHashMap<K, V> mapOf(Object... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (Object pair : pairs) {
            putPair(map, pair);
        }
        return map;
    }

    public static <K, V> LinkedHashMap<K, V> linkedMapOf(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> linkedMap(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> mutableMapOf(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> of(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> ofPairs(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> ofPairsLinked(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> ofEntries(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> mapOfPairs(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> toMap(Object... pairs) {
        return mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> fromPairs(Object... pairs) {
        return mapOf(pairs);
    }

    /** The pairs of a list, in order, as a map. */
    public static <K, V> LinkedHashMap<K, V> toMap(Iterable<?> pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        putAll(map, pairs);
        return map;
    }

    public static <K, V> LinkedHashMap<K, V> fromPairs(Iterable<?> pairs) {
        return toMap(pairs);
    }

    public static void putAll(Map<?, ?> map, Iterable<?> pairs) {
        for (Object pair : pairs) {
            putPair(map, pair);
        }
    }

    /** A new map holding the first map's entries, then the second's over them. */
    public static <K, V> LinkedHashMap<K, V> plus(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> other) {
        LinkedHashMap<K, V> result = new LinkedHashMap<>(map);
        result.putAll(other);
        return result;
    }

    public static <K, V> LinkedHashMap<K, V> merge(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> other) {
        return plus(map, other);
    }

    /** A new map holding the map's entries and the pair. */
    public static <K, V> LinkedHashMap<K, V> plus(Map<? extends K, ? extends V> map, Object pair) {
        LinkedHashMap<K, V> result = new LinkedHashMap<>(map);
        putPair(result, pair);
        return result;
    }

    public static <K, V> LinkedHashMap<K, V> minus(Map<? extends K, ? extends V> map, Object key) {
        LinkedHashMap<K, V> result = new LinkedHashMap<>(map);
        result.remove(key);
        return result;
    }

    public static <K, V> LinkedHashMap<K, V> copyOf(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    public static <K, V> LinkedHashMap<K, V> copy(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    public static <K, V> LinkedHashMap<K, V> mutableCopy(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    public static <K, V> V get(Map<K, V> map, Object key) {
        return map.get(key);
    }

    /** The value for the key; a missing key is an error, as in Kotlin's getValue. */
    public static <K, V> V getValue(Map<K, V> map, Object key) {
        V value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static <K, V> V getRequired(Map<K, V> map, Object key) {
        return getValue(map, key);
    }

    /** The initial capacity of a hash map meant to hold the given number of entries. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static int capacityFor(int expectedSize) {
        return mapCapacity(expectedSize);
    }

    public static int capacity(int expectedSize) {
        return mapCapacity(expectedSize);
    }

    @SuppressWarnings("unchecked")
    private static void putPair(Map<?, ?> map, Object pair) {
        Object[] parts = pairParts(pair);
        ((Map<Object, Object>) map).put(parts[0], parts[1]);
    }

    /** The two values of a pair, whichever of the tree's pair classes holds them. */
    static Object[] pairParts(Object pair) {
        if (pair instanceof ObjectPair) {
            return new Object[]{((ObjectPair) pair).first, ((ObjectPair) pair).second};
        }
        if (pair instanceof kotlin.Pair) {
            return new Object[]{((kotlin.Pair<?, ?>) pair).getFirst(), ((kotlin.Pair<?, ?>) pair).getSecond()};
        }
        if (pair instanceof Map.Entry) {
            return new Object[]{((Map.Entry<?, ?>) pair).getKey(), ((Map.Entry<?, ?>) pair).getValue()};
        }
        Object[] parts = fieldParts(pair, "first", "second");
        if (parts == null) {
            parts = fieldParts(pair, "key", "value");
        }
        if (parts == null) {
            throw new IllegalArgumentException("Not a pair: " + pair);
        }
        return parts;
    }

    private static Object[] fieldParts(Object pair, String firstName, String secondName) {
        try {
            Field first = pair.getClass().getField(firstName);
            Field second = pair.getClass().getField(secondName);
            return new Object[]{first.get(pair), second.get(pair)};
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
