package unnamed;

import android.content.SharedPreferences;

/**
 * Kind 27: the crash guard of the speech models for one ONNX Runtime version ({@code key}, e.g.
 * "ort-1.20.0"). "key.trying" is set while the models load and warm up; left set, it tells that
 * the runtime crashed the process there before. "key.ok" marks a warm-up that succeeded.
 */
public final class VoiceSession {
    public final Object owner;
    public final boolean flag;
    public final Object key;
    public final int kind;

    public VoiceSession(PlayerCompletionListener owner, boolean flag, String key, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.key = key;
        this.kind = kind;
    }

    public final boolean hasCrashedBefore() {
        SharedPreferences preferences = (SharedPreferences) ((PlayerCompletionListener) this.owner).target;
        return preferences.getBoolean(((String) this.key).concat(".trying"), false);
    }

    public final void markOk() {
        PlayerCompletionListener store = (PlayerCompletionListener) this.owner;
        store.putBoolean(((String) this.key).concat(".ok"), true);
        store.putBoolean(((String) this.key).concat(".trying"), false);
    }
}
