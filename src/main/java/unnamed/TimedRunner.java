package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.functions.Function1;

/**
 * Runs the phone's tool steps one at a time on its own thread, each within its time limit. Time
 * the step spends waiting for the user (its waiter's measured waits) does not count. A step that
 * overruns is interrupted and reported as timed out; a call that comes while an earlier step still
 * runs is not run (busy).
 */
public final class TimedRunner {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "dsh-phone-tool");
        thread.setDaemon(true);
        return thread;
    });
    private Future running;

    /**
     * Runs step with a fresh waiter ({@link ElapsedTimer}) for at most min(timeoutMs, budgetMs) of
     * its own time. A step that ends while the ledger is stopped, or is interrupted, counts as
     * stopped.
     */
    public final TimedResult run(long timeoutMs, long budgetMs, OperationLockManager ledger, Function1 step) {
        long limit = Math.min(timeoutMs, budgetMs);
        ElapsedTimer waiter = new ElapsedTimer(new FunctionReferenceAdapter(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0));
        Future task;
        synchronized (this) {
            if (running != null && !running.isDone()) {
                return new TimedOut(true);
            }
            task = worker.submit(() -> step.invoke(waiter));
            running = task;
        }
        long started = System.currentTimeMillis();
        try {
            while (true) {
                long waiting = waiter.startTime != 0L ? System.currentTimeMillis() - waiter.startTime : 0L;
                long remaining = started + limit + waiter.totalElapsed.get() + waiting - System.currentTimeMillis();
                if (remaining <= 0L) {
                    task.cancel(true);
                    return new TimedOut(false);
                }
                try {
                    return new Completed(task.get(Math.min(remaining, 200L), TimeUnit.MILLISECONDS));
                } catch (TimeoutException e) {
                    // Not done yet: the limit moves on by the time spent waiting for the user.
                }
            }
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            return cause instanceof InterruptedException || ledger.isPaused() ? TimedResults.STOPPED : new Crashed(cause);
        } catch (InterruptedException e) {
            task.cancel(true);
            Thread.currentThread().interrupt();
            return TimedResults.STOPPED;
        } catch (java.util.concurrent.CancellationException e) {
            return TimedResults.STOPPED;
        }
    }
}
