package unnamed;

import android.content.SharedPreferences;

/** The stored bridge settings: the current session (null: none), kept in the "dsh_bridge" preferences. */
public final class BridgeConfig {
    public static final String KEY_SESSION = "session_id";
    public final SharedPreferences prefs;
    public volatile BridgeSession session;

    public BridgeConfig(SharedPreferences prefs) {
        this.prefs = prefs;
        String id = prefs.getString(KEY_SESSION, null);
        this.session = id != null && !id.isEmpty() ? new BridgeSession(id) : null;
    }
}
