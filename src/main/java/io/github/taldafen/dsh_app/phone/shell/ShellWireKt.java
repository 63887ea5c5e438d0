/*
 * Converts between string-keyed maps and Android Bundles for shell arguments, accepting only null,
 * Boolean, Integer, Long and String values.
 */
package io.github.taldafen.dsh_app.phone.shell;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CollectionUtils;
import unnamed.Logger3;
import unnamed.MapUtils;

public final class ShellWireKt {
    public static final Bundle shellBundle(Map<String, ? extends Object> values) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ? extends Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is stored as a null String so the key still exists in the bundle.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else {
                // Any other type, such as a Double or a Short, is rejected with "invalidArguments"
                // and no bundle is returned.
                Logger3.throwIllegalArgument("invalidArguments");
                return null;
            }
        }
        return bundle;
    }

    public static final Map<String, Object> shellMap(Bundle bundle) {
        Iterable keySet = bundle.keySet();
        int capacity = MapUtils.capacityFor(CollectionUtils.sizeOf(keySet));
        // Entries follow the bundle's key iteration order, and the map starts with room for at
        // least 16 entries.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object key : keySet) {
            // bundle.get returns the stored object, so Integer and Long values keep their boxed
            // types.
            linkedHashMap.put((String) key, bundle.get((String) key));
        }
        return linkedHashMap;
    }
}
