/*
 * Watches audio focus for a PlaybackController. Each listener keeps the generation it was created
 * with, so an older listener cannot reset playback that a newer request has started.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {
    public final PlaybackController owner;
    public final int requestId;

    public AudioFocusListener2(int i, PlaybackController mediaClipPlayer) {
        this.owner = mediaClipPlayer;
        this.requestId = i;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        // Only a transient or permanent loss acts. Other changes, such as a gain or a duck-able
        // loss, are ignored.
        if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || i == AudioManager.AUDIOFOCUS_LOSS) {
            PlaybackController mediaClipPlayer = this.owner;
            // Nothing happens if no player exists or the controller's generation has moved past
            // requestId. Otherwise the controller is reset and then reports the loss to its
            // listener with "interrupted".
            if (mediaClipPlayer.androidPlayer != null && this.requestId == mediaClipPlayer.currentGeneration) {
                mediaClipPlayer.reset();
                mediaClipPlayer.listener.reportFocusLoss("interrupted");
            }
        }
    }
}
