/*
 * Handles MediaPlayer errors for one player generation of a PlaybackController. Errors from the
 * current generation reset the controller and report a "player" error to its listener; errors from
 * older generations are ignored.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int playerId;
    public final PlaybackController player;

    public PlayerErrorListener(int id, PlaybackController owner) {
        this.playerId = id;
        this.player = owner;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        PlaybackController mediaClipPlayer = this.player;
        int i = mediaClipPlayer.currentGeneration;
        // An id that no longer matches currentGeneration belongs to a replaced player, so nothing
        // is reset. Returning true in every case tells MediaPlayer the error was handled, so it
        // does not go on to call its completion listener.
        if (this.playerId != i || this.playerId != i) {
            return true;
        }
        mediaClipPlayer.reset();
        mediaClipPlayer.listener.reportError("player");
        return true;
    }
}
