package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.media.AudioManager;

import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;

import kotlin.jvm.functions.Function0;

/**
 * Kind 23: supplies the voice-call plug-in's AudioManager (null before it is attached). Kind 27:
 * the self-update state for an acknowledge made while an update is busy.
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
        if (kind == 13) {
            // The stop signal of a prompt's task fired: the gate settles as stopped with its reason.
            ((RequestGate) this.target).checkTimeout();
            return Unit.INSTANCE;
        }
        if (kind == 27) {
            // An acknowledge that finds a self-update running only reports the current state.
            return ((PrivilegedSelfUpdater) this.target).reconcile();
        }
        Context context = ((VoiceCallPlugin) this.target).appContext;
        return context != null ? (AudioManager) context.getSystemService(AudioManager.class) : null;
    }
}
