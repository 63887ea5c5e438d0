package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener
implements MediaPlayer.OnCompletionListener {
    public final int expectedId;
    public final PlaybackController owner;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        PlaybackController mediaClipPlayer = this.owner;
        int currentId = mediaClipPlayer.currentGeneration;
        int expected = this.expectedId;
        if (expected == currentId && expected == currentId) {
            mediaClipPlayer.stopPlayback();
            mediaClipPlayer.listener.onCompleted();
        }
    }

    public PlaybackCompletionListener(int expectedId, PlaybackController mediaClipPlayer) {
        this.expectedId = expectedId;
        this.owner = mediaClipPlayer;
    }
}
