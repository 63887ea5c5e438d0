/*
 * Handles the prepared callback for one registered video player. The event is ignored unless the
 * manager's map still holds this exact state for the texture id. A video with a width or height of
 * zero or less is disposed as unsupported. Otherwise the state is marked initialized, the surface
 * producer is sized to the video and the manager sends the initialized event.
 */
package unnamed;

import android.media.MediaPlayer;

import io.flutter.view.TextureRegistry$SurfaceProducer;

import java.util.HashMap;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayerManager owner;
    public final long textureId;
    public final PlayerState state;
    public final TextureRegistry$SurfaceProducer surfaceProducer;
    public final MediaPlayer player;

    public VideoPreparedListener(long textureId, PlayerState state, VideoPlayerManager owner, MediaPlayer player, TextureRegistry$SurfaceProducer surfaceProducer) {
        this.owner = owner;
        this.textureId = textureId;
        this.state = state;
        this.surfaceProducer = surfaceProducer;
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        VideoPlayerManager p = this.owner;
        long j = this.textureId;
        PlayerState s = this.state;
        HashMap players = p.players;
        // The comparison is by identity, so a newer state registered under the same id also causes
        // this callback to be dropped.
        if (players.get(j) != s) {
            return;
        }
        if (player.getVideoWidth() <= 0 || player.getVideoHeight() <= 0) {
            p.disposePlayer(j, "unsupported");
            return;
        }
        s.initialized = true;
        this.surfaceProducer.setSize(player.getVideoWidth(), player.getVideoHeight());
        VideoPlayerManager.sendInitializedEvent(s, p, j, this.player);
    }
}
