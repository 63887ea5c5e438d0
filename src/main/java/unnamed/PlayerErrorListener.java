package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int playerId;
    public final MediaClipPlayer player;

    public PlayerErrorListener(int id, MediaClipPlayer owner) {
        this.playerId = id;
        this.player = owner;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        MediaClipPlayer mediaClipPlayer = this.player;
        int i = mediaClipPlayer.currentId;
        if (this.playerId != i || this.playerId != i) {
            return true;
        }
        mediaClipPlayer.reset();
        mediaClipPlayer.listener.emitError("player");
        return true;
    }
}
