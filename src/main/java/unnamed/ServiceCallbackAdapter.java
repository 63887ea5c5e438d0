package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/**
 * The runtime plug-in's hook that the runtime calls from its own threads (kind 15): asks the Dart
 * side, on the main thread, to refresh the diagnostics, and waits (at most 10 s) for its answer.
 */
public final class ServiceCallbackAdapter implements Function0 {
    public final int kind;
    public final RuntimePlugin plugin;

    public ServiceCallbackAdapter(int kind, RuntimePlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke() {
        if (!plugin.attached) {
            return Boolean.FALSE;
        }
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean(false);
        plugin.controller.mainHandler.post(new PostTask(plugin, latch, ok, 11));
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ok.get();
    }
}
