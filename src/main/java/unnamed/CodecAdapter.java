package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * A MediaCodec with the thread its callbacks run on and the enqueuer that queues its input
 * buffers. configure starts the thread, configures the codec and starts it; release stops and
 * releases the codec and ends the thread.
 */
public final class CodecAdapter {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final CodecAsyncHandler enqueuer;
    public final MultiPurposeHelper loudnessController;
    /** 0 created, 1 configured and started, 2 released. */
    public int state;

    public CodecAdapter(MediaCodec codec, HandlerThread callbackThread, CodecAsyncHandler enqueuer, MultiPurposeHelper loudnessController) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.enqueuer = enqueuer;
        this.loudnessController = loudnessController;
    }

    public static void configure(CodecAdapter adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if (!adapter.callbackThread.isAlive()) {
            adapter.callbackThread.start();
        }
        adapter.codec.configure(format, surface, crypto, flags);
        adapter.codec.start();
        adapter.state = 1;
    }

    public void release() {
        try {
            if (this.state == 1) {
                this.enqueuer.flush();
                this.codec.stop();
            }
        } finally {
            this.state = 2;
            this.codec.release();
            this.callbackThread.quit();
        }
    }
}
