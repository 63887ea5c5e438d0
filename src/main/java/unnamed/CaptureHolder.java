package unnamed;

import android.content.SharedPreferences;

/**
 * Two captured values, chosen by kind. Kind 15 holds the preferences slot and the ONNX Runtime
 * version a neural model load is tried with: a ".trying" flag left set means that try crashed.
 */
public final class CaptureHolder {
    public final Object first;
    public final Object second;
    public final int kind;

    public CaptureHolder(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public final boolean crashedBefore() {
        return ((SharedPreferences) ((Slot) first).value).getBoolean(((String) second).concat(".trying"), false);
    }

    /** The models loaded and ran once with this version: remember that and clear the try flag. */
    public final void markVerified() {
        Slot prefs = (Slot) first;
        prefs.putFlag((String) second, true);
        prefs.putFlag(((String) second).concat(".trying"), false);
    }
}
