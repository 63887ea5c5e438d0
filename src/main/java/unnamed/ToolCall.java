package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * MediaStorePlugin's save, run on the "dsh-media" thread: the task's path answers the call on the
 * main thread. A refused write (SecurityException) on the first try asks for storage permission
 * and retries through finish; any other failure, or a second refusal, is the call's error.
 */
public final class ToolCall implements Runnable {
    public final MediaStorePlugin plugin;
    public final Function0 task;
    public final ResultCallback5 result;
    public final boolean retried;
    public final Object token;
    public final Function0 finish;

    public ToolCall(MediaStorePlugin plugin, Function0 task, ResultCallback5 result, boolean retried, Object token, Function0 finish) {
        this.plugin = plugin;
        this.task = task;
        this.result = result;
        this.retried = retried;
        this.token = token;
        this.finish = finish;
    }

    @Override
    public final void run() {
        MediaStorePlugin plugin = this.plugin;
        ResultCallback5 result = this.result;
        try {
            Object path = this.task.invoke();
            plugin.mainHandler.post(() -> result.success(path));
        } catch (Throwable e) {
            if (e instanceof SecurityException && !this.retried && !plugin.hasWritePermission()) {
                plugin.mainHandler.post(() -> plugin.requestWritePermission(result, this.token, this.finish));
            } else {
                plugin.mainHandler.post(() -> MediaStorePlugin.replyError(result, e));
            }
        }
    }
}
