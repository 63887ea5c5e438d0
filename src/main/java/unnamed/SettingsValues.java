package unnamed;

import java.util.Map;

/** Reading of single settings values out of a raw settings map. */
public final class SettingsValues {
    private SettingsValues() {
    }

    /** The Boolean under key; a missing map, key or non-Boolean value gives fallback. */
    public static boolean readBoolean(String key, Map map, boolean fallback) {
        Object value = map != null ? map.get(key) : null;
        return value instanceof Boolean ? (Boolean) value : fallback;
    }
}
