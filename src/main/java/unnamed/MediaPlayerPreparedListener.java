/*
 * Handles a MediaPlayer that has finished preparing. Only a prepare matching the controller's
 * current generation counts. It marks the controller prepared, and when play is wanted it either
 * starts playback while audio focus is held, or gives up focus and reports focus loss.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int generation;
    public final PlaybackController controller;

    public MediaPlayerPreparedListener(int generation, PlaybackController controller) {
        this.generation = generation;
        this.controller = controller;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        PlaybackController playbackController = this.controller;
        int currentGeneration = playbackController.currentGeneration;
        PlaybackController.Listener listener = playbackController.listener;
        int generation = this.generation;
        // A callback from an older prepare does nothing, not even set prepared.
        if (generation == currentGeneration) {
            playbackController.prepared = true;
            if (playbackController.wantPlay) {
                if (playbackController.hasFocus()) {
                    try {
                        mp.start();
                        playbackController.playing = true;
                        listener.onStarted();
                        return;
                    } catch (RuntimeException e) {
                        // The generation is checked again, so a failure in start or in onStarted
                        // is reported only if no newer prepare has taken over in the meantime.
                        if (generation == playbackController.currentGeneration) {
                            playbackController.releaseFocus();
                            listener.reportError("start");
                        }
                        return;
                    }
                }
                // Without focus, focus is released and reported as lost, and playback does not
                // start.
                if (generation == playbackController.currentGeneration) {
                    playbackController.releaseFocus();
                    listener.reportFocusLoss("focus");
                    return;
                }
            }
        }
    }
}
