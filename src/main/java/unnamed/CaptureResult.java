package unnamed;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;

/** Runs [block] once (on the main thread) and hands its value to a waiting thread. */
public final class CaptureResult implements Runnable {
    public final Function0 block;
    public final Object lock = new Object();
    public final CountDownLatch latch = new CountDownLatch(1);
    public Object value;
    public boolean abandoned;

    public CaptureResult(Function0 block) {
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            Object result = block.invoke();
            synchronized (lock) {
                if (!abandoned) {
                    value = result;
                }
            }
        } finally {
            latch.countDown();
        }
    }
}
