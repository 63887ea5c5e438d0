package unnamed;

import android.content.Context;
import android.media.AudioManager;

import kotlin.jvm.functions.Function0;

/**
 * Kind 15: supplies the companion voice plug-in's AudioManager (null before the plug-in is
 * attached).
 */
public final class SupplierTask implements Function0<Object> {
    public final int kind;
    public final Object target;

    public SupplierTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        Context context = ((CompanionVoicePlugin) this.target).context;
        return context != null ? (AudioManager) context.getSystemService(AudioManager.class) : null;
    }
}
