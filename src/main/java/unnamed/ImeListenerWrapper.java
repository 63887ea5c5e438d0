package unnamed;

import android.content.Context;
import android.media.AudioManager;

import kotlin.jvm.functions.Function0;

/**
 * Kind 23: supplies the voice-call plug-in's AudioManager (null before it is attached).
 */
public final class ImeListenerWrapper implements Function0<Object> {
    public final int kind;
    public final Object target;

    public ImeListenerWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        Context context = ((VoiceCallPlugin) this.target).appContext;
        return context != null ? (AudioManager) context.getSystemService(AudioManager.class) : null;
    }
}
