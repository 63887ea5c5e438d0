/*
 * Receives loudness codec updates and passes the parameter bundle back unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements OnLoudnessCodecUpdateListener {
    public final CacheSink sink;

    public LoudnessUpdateListener(CacheSink sink) {
        this.sink = sink;
    }

    /**
     * Before returning, casts sink.secondary to LoudnessCallbackTarget and null-checks it, so a
     * missing or wrong-typed target throws instead of returning.
     */
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        ((LoudnessCallbackTarget) this.sink.secondary).getClass();
        return bundle;
    }
}
