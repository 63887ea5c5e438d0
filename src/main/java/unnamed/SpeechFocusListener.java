package unnamed;

import android.media.AudioManager;

import kotlin.jvm.internal.Ref;

/**
 * Focus changes of the companion voice's speech request: a loss (-1 permanent, -2 transient)
 * stops the speech on the main thread, if that request is still the current one.
 */
public final class SpeechFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final CompanionVoicePlugin plugin;
    public final Ref.ObjectRef request;

    public SpeechFocusListener(CompanionVoicePlugin plugin, Ref.ObjectRef request) {
        this.plugin = plugin;
        this.request = request;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            this.plugin.mainHandler.post(new DispatchRunnable(this.plugin, this.request, 25));
        }
    }
}
