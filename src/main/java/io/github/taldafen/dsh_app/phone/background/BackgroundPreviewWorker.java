/*
 * Manages one reusable background executor for preview work, held in a single field across calls.
 * acquire hands out the live executor or creates a new one, and stop begins shutdown and waits up
 * to a second. drained waits briefly for a shutting-down executor and clears the field once it has
 * terminated, so the next acquire starts fresh.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.DefaultsMarker;
import unnamed.IdGenerator;
import unnamed.NamedThreadFactory;

public final class BackgroundPreviewWorker {
    /**
     * Both timeouts repeat the literals written in drained and stop, so changing one of them does
     * not change the other.
     */
    @Deprecated
    public static final long DRAIN_TIMEOUT_MS = 250L;

    @Deprecated
    public static final long STOP_TIMEOUT_MS = 1000L;

    private static final BackgroundPreviewWorker.Companion Companion = new BackgroundPreviewWorker.Companion(null);

    private ExecutorService worker;

    private static final Thread newNamedThread(Runnable runnable) {
        return IdGenerator.newThread(runnable, "dsh-preview", true);
    }

    private final void awaitQuietly(ExecutorService service, long timeoutMs) {
        try {
            service.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption after the
            // wait ends early.
            Thread.currentThread().interrupt();
        }
    }

    // Reuses a live worker, refuses one that is shutting down, and creates a new one otherwise.
    public final ExecutorService acquire() {
        ExecutorService current = this.worker;
        if (current != null && !current.isTerminated()) {
            if (!current.isShutdown()) {
                return current;
            } else {
                // Null means the previous executor was stopped but has not finished, and callers
                // get no executor until it terminates.
                return null;
            }
        } else {
            // An absent or terminated executor is replaced here, so a stop that finished within
            // its wait lets acquire start a new worker without calling drained.
            ExecutorService created = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
            return this.worker = created;
        }
    }

    public final boolean drained() {
        ExecutorService current = this.worker;
        if (current == null) {
            return true;
        } else {
            if (!current.isTerminated() && current.isShutdown()) {
                this.awaitQuietly(current, 250L);
            }
            // Returns false while tasks still run after the 250 ms wait; the field is kept, so
            // acquire keeps refusing work.
            if (!current.isTerminated()) {
                return false;
            } else {
                this.worker = null;
                return true;
            }
        }
    }

    public final void stop() {
        ExecutorService current = this.worker;
        if (current == null) {
            return;
        }
        current.shutdown();
        // The field is not cleared here; drained, or a later acquire after termination, takes care
        // of replacement.
        this.awaitQuietly(current, 1000L);
    }

    public static Thread newPreviewThread(Runnable runnable) {
        return newNamedThread(runnable);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultsMarker marker) {
            this();
        }
    }
}
