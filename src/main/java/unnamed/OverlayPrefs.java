package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The floating capsule's preferences in "dsh_phone_overlay": idle opacity (0.3 to 1.0, in
 * hundredths; 0.7 when unset or not a number), auto fold, edge glow and the system island.
 */
public final class OverlayPrefs {
    public static final String PREFS = "dsh_phone_overlay";

    public final float idleOpacity;
    public final boolean autoFold;
    public final boolean edgeGlow;
    public final boolean systemIsland;

    public OverlayPrefs(float idleOpacity, boolean autoFold, boolean edgeGlow, boolean systemIsland) {
        this.idleOpacity = idleOpacity;
        this.autoFold = autoFold;
        this.edgeGlow = edgeGlow;
        this.systemIsland = systemIsland;
    }

    public static float clampOpacity(float opacity) {
        if (Float.isNaN(opacity)) {
            return 0.7f;
        }
        return Math.round(Math.max(0.3f, Math.min(1.0f, opacity)) * 100.0f) / 100.0f;
    }

    public static OverlayPrefs read(SharedPreferences prefs) {
        return new OverlayPrefs(clampOpacity(prefs.getFloat("idleOpacity", 0.7f)),
                prefs.getBoolean("autoFold", false),
                prefs.getBoolean("edgeGlow", true),
                prefs.getBoolean("systemIsland", true));
    }

    /**
     * Stores the values the map gives for the four keys (a number for idleOpacity, booleans for
     * the others); other keys and values of another type are left out. Answers the stored state.
     */
    public static OverlayPrefs save(Context context, Map params) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (params != null) {
            SharedPreferences.Editor editor = prefs.edit();
            Object opacity = params.get("idleOpacity");
            if (opacity instanceof Number) {
                editor.putFloat("idleOpacity", clampOpacity(((Number) opacity).floatValue()));
            }
            for (String key : new String[]{"autoFold", "edgeGlow", "systemIsland"}) {
                Object value = params.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
            editor.commit();
        }
        return read(prefs);
    }

    public final Map<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("idleOpacity", Math.round(idleOpacity * 100.0f) / 100.0);
        map.put("autoFold", autoFold);
        map.put("edgeGlow", edgeGlow);
        map.put("systemIsland", systemIsland);
        return map;
    }
}
