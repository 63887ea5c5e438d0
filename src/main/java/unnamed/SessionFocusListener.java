package unnamed;

import android.media.AudioManager;

/**
 * Kind 1: media focus of the voice-call plug-in's speech playback. A permanent loss stops the
 * playback, a transient loss pauses it, a "may duck" loss ducks it, and a regain resumes it at
 * full volume. Handled on the main thread.
 */
public final class SessionFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final VoiceCallPlugin plugin;

    public SessionFocusListener(int kind, VoiceCallPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        VoiceCallPlugin plugin = this.plugin;
        plugin.mainHandler.post(() -> {
            PcmPlayback playback = plugin.currentSession;
            if (playback == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    playback.stop();
                    return;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    playback.setPaused(true);
                    return;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    playback.setDucked(true);
                    return;
                case AudioManager.AUDIOFOCUS_GAIN:
                    playback.setPaused(false);
                    playback.setDucked(false);
                    return;
                default:
                    return;
            }
        });
    }
}
