/*
 * Returns a new, unstarted HandlerThread on each get call. Its name joins a prefix chosen by
 * variant with the track type, formatted through LabelFormat.
 */
package unnamed;

import android.os.HandlerThread;

public final class HandlerThreadSupplier implements Provider {
    public final int variant;
    public final int trackType;

    /**
     * The first argument is the track type and the second is the variant, the reverse of the field
     * order.
     */
    public HandlerThreadSupplier(int i, int i2) {
        this.variant = i2;
        this.trackType = i;
    }

    @Override // unnamed.Provider
    public final Object get() {
        int i = this.variant;
        int i2 = this.trackType;
        switch (i) {
            case 0:
                return new HandlerThread(LabelFormat.format(i2, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(LabelFormat.format(i2, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }
}
