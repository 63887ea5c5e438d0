package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A task posted to another thread, chosen by kind. Kind 15 runs the runnable and then opens the
 * latch the poster waits on.
 */
public final class ResultPost implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultPost(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((Runnable) first).run();
                ((CountDownLatch) second).countDown();
                return;
        }
    }
}
