/*
 * Single-method callback taking two timestamps and two format descriptions for a frame.
 */
package unnamed;

import android.media.MediaFormat;

public interface FrameListener {
    void onFrame(long presentationTimeUs, long decodeTimeUpToUs, DecoderFormat format, MediaFormat mediaFormat);
}
