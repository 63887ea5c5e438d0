package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs tasks for a plug-in; kind 0 runs them on the main thread of a ThermalStatePlugin.
 */
public final class PluginExecutor implements Executor {
    public final int kind;
    public final Object target;

    public PluginExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            default:
                ((ThermalStatePlugin) target).mainHandler.post(runnable);
        }
    }
}
