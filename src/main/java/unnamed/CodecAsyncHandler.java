/*
 * Coordinates a MediaCodec with a handler thread. flush clears the queued handler messages, closes
 * a latch, posts message 3 and blocks until the latch is opened again. Errors raised elsewhere are
 * parked in pendingError and rethrown by the next throwPendingError call. A static pool shares
 * MessageParams holders across all instances.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecAsyncHandler {
    public static final ArrayDeque pool;
    public static final Object poolLock;
    public final MediaCodec codec;
    public final BlockingCondition latch;
    public CodecHandler handler;
    public final AtomicReference<RuntimeException> pendingError;
    public final HandlerThread thread;
    public boolean started;

    static {
        pool = new ArrayDeque();
        poolLock = new Object();
    }

    public CodecAsyncHandler(MediaCodec codec, HandlerThread thread) {
        BlockingCondition latch = new BlockingCondition();
        this.codec = codec;
        this.thread = thread;
        this.latch = latch;
        this.pendingError = new AtomicReference<>();
    }

    // Reuses a pooled parameter holder when one is available.
    public static MessageParams obtainParams() {
        ArrayDeque pool = CodecAsyncHandler.pool;
        MessageParams params;
        // The pool is locked on itself, so code that returns holders to it must lock the same
        // object; an empty pool yields a fresh holder.
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return (MessageParams) pool.removeFirst();
            }
            params = new MessageParams();
        }
        return params;
    }

    public final void flush() {
        // The constructor leaves handler unset, so flush does nothing until started is true.
        if (this.started) {
            try {
                Handler handler = this.handler;
                handler.removeCallbacksAndMessages(null);
                BlockingCondition latch = this.latch;
                synchronized (latch) {
                    // Closing the latch before posting keeps the wait below from passing on an
                    // earlier open state.
                    latch.open = false;
                }

                Handler handler2 = this.handler;
                handler2.obtainMessage(3).sendToTarget();
                // Wait until the handler thread reopens the latch.
                synchronized (latch) {
                    while (!latch.open) {
                        latch.guard.getClass();
                        latch.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into an unchecked
                // failure.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    public final void throwPendingError() {
        // getAndSet clears the slot atomically, so each stored error is thrown once, to a single
        // caller.
        RuntimeException andSet = this.pendingError.getAndSet(null);
        if (andSet != null) {
            throw andSet;
        }
    }

}
