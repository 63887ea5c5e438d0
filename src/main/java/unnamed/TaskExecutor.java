package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs task listeners, chosen by kind: kind 1 on the main thread, any other kind at once. */
public final class TaskExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public TaskExecutor(int kind) {
        this.kind = kind;
        this.handler = kind == 1 ? new Handler(Looper.getMainLooper()) : null;
    }

    @Override
    public final void execute(Runnable command) {
        if (handler != null) {
            handler.post(command);
        } else {
            command.run();
        }
    }
}
