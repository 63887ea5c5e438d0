package unnamed;

import android.content.SharedPreferences;

/** A slot holding one value; when that value is preferences, flags are written to them. */
public final class Slot {
    public volatile Object value;

    public Slot(Object value) {
        this.value = value;
    }

    public final void putFlag(String key, boolean flag) {
        ((SharedPreferences) value).edit().putBoolean(key, flag).commit();
    }
}
