package unnamed;

import java.util.Map;

/**
 * Replies on the main thread with a self-update result, but only while the plug-in is still
 * attached under the generation the task was queued with; a reply for an older engine is dropped.
 */
public final class SuccessCallbackRunnable implements Runnable {
    public final SelfUpdatePlugin plugin;
    public final long generation;
    public final ResultCallback5 result;
    public final Map value;
    public final int kind;

    public SuccessCallbackRunnable(SelfUpdatePlugin plugin, long generation, ResultCallback5 result, Map value, int kind) {
        this.plugin = plugin;
        this.generation = generation;
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (plugin.attachGeneration != generation) {
            return;
        }
        result.success(value);
    }
}
