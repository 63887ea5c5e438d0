package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a CodecAsyncHandler's messages on its thread: 0 queues an input buffer (MessageParams, put
 * back in the pool afterwards) and 3 opens the latch that flush waits on. A codec failure is kept
 * as the pending error, which the next call on the handler throws.
 */
public final class CodecHandler extends Handler {
    public final CodecAsyncHandler owner;

    public CodecHandler(Looper looper, CodecAsyncHandler owner) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                MessageParams params = (MessageParams) msg.obj;
                try {
                    this.owner.codec.queueInputBuffer(params.index, params.offset, params.size, params.presentationTimeUs, params.flags);
                } catch (RuntimeException e) {
                    this.owner.pendingError.compareAndSet(null, e);
                }
                synchronized (CodecAsyncHandler.pool) {
                    CodecAsyncHandler.pool.add(params);
                }
                return;
            }
            case 3:
                this.owner.latch.open();
                return;
            default:
                this.owner.pendingError.compareAndSet(null, new IllegalStateException(String.valueOf(msg.what)));
        }
    }
}
