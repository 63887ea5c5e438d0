/*
 * Runs each submitted task by posting it to the wrapped Android Handler, so tasks run later on
 * that handler's looper thread in the order they were posted.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An executor that posts tasks to a {@link Handler}.
 */
public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        int mode = this.mode;
        Handler handler = this.handler;
        handler.post(task);
    }
}
