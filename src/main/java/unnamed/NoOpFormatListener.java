/*
 * Frame listener that ignores every frame and format callback it gets.
 */
package unnamed;

import android.media.MediaFormat;

public final class NoOpFormatListener implements FrameListener {
    @Override
    public final void onFrame(long timeUsec, long durationUsec, DecoderFormat format, MediaFormat mediaFormat) {
    }
}
