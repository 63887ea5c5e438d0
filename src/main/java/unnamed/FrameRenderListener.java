/*
 * Receives MediaCodec rendered-frame callbacks and passes each presentation timestamp to the
 * owning FrameScheduler, queued on its handler or called directly depending on API level; every
 * mode value takes the same path.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

/** Forwards rendered-frame callbacks to the frame scheduler. */
public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {

    public final int mode;

    public final FrameScheduler owner;

    public FrameRenderListener(VideoCodec codec, FrameScheduler scheduler, int type) {
        mode = type;
        owner = scheduler;
    }

    @Override
    public void onFrameRendered(MediaCodec mc, long presentationTimeUs, long nanoTime) {
        switch (mode) {
            case 0 -> {
                // Below API 30 the timestamp is queued on the handler, split into high and low ints
                Handler h = owner.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    // The 64-bit microsecond value is split into arg1 high and arg2 low, so
                    // 5,000,000,000 becomes 1 and 705032704, and is posted ahead of already queued
                    // messages.
                    h.sendMessageAtFrontOfQueue(Message.obtain(
                            h, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    // From API 30 the scheduler is called inside the callback itself, without
                    // going through the handler.
                    owner.dispatchFrame(presentationTimeUs);
                }
            }
            default -> {
                // same logic as above
                Handler h = owner.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    h.sendMessageAtFrontOfQueue(Message.obtain(
                            h, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    owner.dispatchFrame(presentationTimeUs);
                }
            }
        }
    }
}
