package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The stream-event callback of an offloaded AudioTrack, registered for the output target on the
 * creating thread's looper.
 */
public final class OffloadCallbacks {
    public final AudioOutput target;
    public final Handler handler;
    public final AudioTrackEventCallback callback;

    public OffloadCallbacks(AudioOutput target) {
        this.target = target;
        this.handler = new Handler(Looper.myLooper());
        this.callback = new AudioTrackEventCallback(this);
    }

    public void register(android.media.AudioTrack audioTrack) {
        audioTrack.registerStreamEventCallback(this.handler::post, this.callback);
    }

    public void unregister(android.media.AudioTrack audioTrack) {
        audioTrack.unregisterStreamEventCallback(this.callback);
        this.handler.removeCallbacksAndMessages(null);
    }
}
