package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener
implements MediaPlayer.OnCompletionListener {
    public final int expectedId;
    public final MediaClipPlayer owner;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MediaClipPlayer mediaClipPlayer = this.owner;
        int currentId = mediaClipPlayer.currentId;
        int expected = this.expectedId;
        if (expected == currentId && expected == currentId) {
            mediaClipPlayer.stopPlayback();
            mediaClipPlayer.listener.onCompleted();
        }
    }

    public PlaybackCompletionListener(int expectedId, MediaClipPlayer mediaClipPlayer) {
        this.expectedId = expectedId;
        this.owner = mediaClipPlayer;
    }
}
