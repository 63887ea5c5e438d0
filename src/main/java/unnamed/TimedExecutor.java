/*
 * Runs tasks one at a time on a replaceable single-thread executor and holds each to two limits: a
 * budget on running time that leaves out paused time, and a wall-clock limit counted from
 * submission. runWithTimeout submits a TimedTask, polls its future every 50 ms and turns the
 * outcome into success, failure, timeout or abandonment. When a running task overruns, it is
 * cancelled with interruption and replaceExecutor swaps in a fresh executor. bumpGeneration makes
 * any result of an earlier generation come back abandoned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

public final class TimedExecutor
{

    /**
     * Thread-name prefix; each executor's thread is named with it plus the next threadCounter
     * value, so the first thread is name-1.
     */
    public final String name;
    /**
     * Time source whose readings are compared directly with the nanosecond limits in
     * runWithTimeout.
     */
    public final FunctionReferenceAdapter clock;
    /**
     * Called with the task's latch by replaceExecutor; a true result there means no replacement is
     * done.
     */
    public final TransformFunction interruptCheck;
    public final AtomicLong threadCounter;
    /**
     * Volatile because it is swapped under the lock but read without it when a task is submitted.
     */
    public volatile ExecutorService executor;
    /**
     * Thread that interruptIfOwner interrupts; cleared when the executor is replaced.
     */
    public final AtomicReference<Thread> runningThread;
    public final Object lock;
    /**
     * Per-owner counts keyed by identity; a missing or zero count lets runWhenIdle run a task at
     * once.
     */
    public final IdentityHashMap<Object, Integer> counts;
    /**
     * Tasks runWhenIdle deferred because their owner's count was nonzero, in arrival order.
     */
    public final IdentityHashMap<Object, List<Function0>> waiters;
    public Object currentOwner;
    /**
     * Snapshot at submission; a different value at completion marks the result abandoned.
     */
    public long generation;

    /**
     * Uses the shared CLOCK through a function reference and a TransformFunction as the latch
     * check.
     */
    public TimedExecutor(String name) {
        this(
            name,
            new FunctionReferenceAdapter(0, CLOCK, ClockSource.class, "now", "now$android_app_arm64Release()J", 0, 29),
            new TransformFunction(22)
        );
    }

    public static final ClockSource CLOCK = new ClockSource();

    private TimedExecutor(
        String name,
        FunctionReferenceAdapter clock,
        TransformFunction interruptCheck
    ) {
        this.name = name;
        this.clock = clock;
        this.interruptCheck = interruptCheck;
        this.threadCounter = new AtomicLong();
        long id = this.threadCounter.incrementAndGet();
        ExecutorService ex = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name + "-" + id));
        ex.getClass();
        this.executor = ex;
        this.runningThread = new AtomicReference<>(null);
        this.lock = new Object();
        this.counts = new IdentityHashMap<>();
        this.waiters = new IdentityHashMap<>();
    }

    public final RunResult replaceExecutor(
        ExecutorService expected,
        CountDownLatch latch,
        InterruptOutcome getFailure
    ) {
        // A zero count means the task already finished, so the executor stays and null is
        // returned.
        final long count = latch.getCount();
        RunResult failure = null;
        if (count != 0L) {
            try {
                // waiting on the latch may throw InterruptedException without declaring it
                if (false) {
                    throw (InterruptedException) null;
                }
                // A true answer from the check ends the method with null and keeps the current
                // executor.
                if ((Boolean) this.interruptCheck.invoke(latch)) {
                    return null;
                }
            }
            catch (InterruptedException ex) {
                // An interrupted wait records the result of getFailure and restores the interrupt
                // flag, then still goes on to the replacement below.
                failure = (RunResult) getFailure.invoke();
                Thread.currentThread().interrupt();
            }
            synchronized (this.lock) {
                // Re-checked under the lock because the task may have finished since the first
                // read.
                if (!(latch.getCount() == 0L)) {
                    // Only the executor the task was submitted to is replaced, so a second overrun
                    // report for it cannot discard an already fresh executor.
                    if (this.executor == expected) {
                        runningThread.set(null);
                        currentOwner = null;

                        long threadCounter = this.threadCounter.incrementAndGet();
                        ExecutorService ex = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name + "-" + threadCounter));
                        ex.getClass();
                        executor = ex;
                        // Queued submissions are cancelled without interruption; their waiters in
                        // runWithTimeout catch CancellationException while not RUNNING and report
                        // RunTimedOut(true).
                        for (final Runnable runnable : (Iterable<? extends Runnable>)expected.shutdownNow()) {
                            runnable.getClass();
                            ((Future<?>) (runnable)).cancel(false);
                        }
                    }
                }
                Unit instance = Unit.INSTANCE;
            }
        }
        return failure;
    }

    public final void runWhenIdle(Object owner, Function0 task) {
        owner.getClass();
        boolean run = false;
        synchronized (this.lock) {
            Integer count = this.counts.get(owner);
            if ((count != null ? count : 0) == 0) {
                run = true;
            } else {
                this.waiters.computeIfAbsent(owner, __ -> new ArrayList()).add(task);
            }
        }

        if (run) {
            // Runs on the calling thread after the lock is released.
            task.invoke();
        }
    }

    public final void interruptIfOwner(Object owner) {
        synchronized (this.lock) {
            // A null owner matches every owner; bumpGeneration uses this to interrupt whatever is
            // running.
            if (owner == null || this.currentOwner == owner) {
                final Thread thread = this.runningThread.get();
                if (thread != null) {
                    thread.interrupt();
                }
            }
            final Unit instance = Unit.INSTANCE;
        }
    }
    public final void bumpGeneration() {
        synchronized (this.lock) {
            ++this.generation;
            this.interruptIfOwner(null);
        }
    }

    /**
     * budgetNs caps running time excluding pauses, and wallNs caps time since submission. After an
     * interrupt, task2's Boolean answer decides between RunTimedOut and RunAbandoned.
     */
    public final RunResult runWithTimeout(
        final long budgetNs,
        final long wallNs,
        final Object owner,
        final Function0 task2,
        final Function1 function1
    ) {
        final long generation;
        synchronized (this.lock) {
            generation = this.generation;
        }
        final ElapsedTimer elapsedTimer = new ElapsedTimer(this.clock);
        final long longValue = ((Number) this.clock.invoke()).longValue();
        // State, start time and latch are passed to the TimedTask and read back under the lock
        // while polling.
        final FlowSource flowSource = new FlowSource(0);
        flowSource.value = TimedTaskState.QUEUED;
        final LongValue longValue2 = new LongValue();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Read once so that replaceExecutor compares against the executor this task actually went
        // to.
        ExecutorService executorService = this.executor;
        final ExecutorService executorService2 = executorService;
        Future<?> future;
        try {
            future = executorService2.submit(new TimedTask(
                this, function1, elapsedTimer, flowSource, generation, longValue2, owner, countDownLatch
            ));
            future.getClass();
        }
        catch (RejectedExecutionException ex) {
            // A rejected submission, as from a shut-down executor, is reported as RunFailed.
            return new RunFailed(ex);
        }
        while (true) {
            boolean b = false;
            try {
                // Limits are checked only between these 50 ms waits, so an overrun is noticed up
                // to about 50 ms late.
                final Object value = future.get(50L, TimeUnit.MILLISECONDS);
                synchronized (this.lock) {
                    RunResult iy2;
                    if (generation != this.generation) {
                        iy2 = RunAbandoned.INSTANCE;
                    }
                    else {
                        iy2 = new RunSucceeded(value);
                    }
                    return iy2;
                }
            }
            catch (final TimeoutException ex2) {
                final long longValue3 = ((Number) this.clock.invoke()).longValue();
                final Object state;
                final Number startedAt;
                synchronized (this.lock) {
                    state = flowSource.value;
                    startedAt = longValue2.value;
                }
                // A task that is not yet RUNNING is held only to the wall limit.
                if (state != TimedTaskState.RUNNING) {
                    if (longValue3 - longValue > wallNs) {
                        boolean cancelled;
                        synchronized (this.lock) {
                            // Re-checked under the lock because the task may have started after
                            // the earlier read; only a still-QUEUED task is marked CANCELLED.
                            if (flowSource.value != TimedTaskState.QUEUED) {
                                cancelled = false;
                            } else {
                                flowSource.value = TimedTaskState.CANCELLED;
                                cancelled = true;
                            }
                        }
                        if (cancelled) {
                            RunResult outputTypeResolver = null;
                            if (Thread.currentThread().isInterrupted()) {
                                if (!(Boolean) task2.invoke()) {
                                    outputTypeResolver = RunAbandoned.INSTANCE;
                                } else {
                                    outputTypeResolver = new RunTimedOut(true);
                                }
                            }
                            future.cancel(false);
                            if (outputTypeResolver == null) {
                                outputTypeResolver = new RunTimedOut(true);
                            }
                            return outputTypeResolver;
                        }
                    }
                    continue;
                }
                // running time so far, without the time the timer was paused
                final long pauseStartedAt = elapsedTimer.startTime;
                // Example in ns: now 1000, started 200 and paused total 300 give 500 busy. If a
                // pause began at 900 and is still running, 100 more is removed, leaving 400
                // against budgetNs.
                final long busyElapsedWithOverlapNs = longValue3 - startedAt.longValue() - elapsedTimer.totalElapsed.get();
                long overlapNs = 0L;
                if (pauseStartedAt > 0L) {
                    overlapNs = longValue3 - pauseStartedAt;
                }
                if (busyElapsedWithOverlapNs - overlapNs <= budgetNs && longValue3 - longValue <= wallNs) {
                    continue;
                }
                // The running task is interrupted and the executor replaced, so later submissions
                // get a fresh thread even if this one keeps running.
                future.cancel(true);
                final RunResult timeout = this.replaceExecutor(executorService, countDownLatch, new InterruptOutcome(task2));
                RunResult iy3;
                if (timeout == null) {
                    if (Thread.currentThread().isInterrupted()) {
                        if (!(Boolean) task2.invoke()) {
                            iy3 = RunAbandoned.INSTANCE;
                        } else {
                            iy3 = new RunTimedOut(false);
                        }
                    }
                    else {
                        iy3 = new RunTimedOut(false);
                    }
                }
                else {
                    iy3 = timeout;
                }
                return iy3;
            }
            catch (final ExecutionException ex5) {
                Throwable cause;
                if ((cause = ex5.getCause()) == null) {
                    cause = ex5;
                }
                RunResult outputTypeResolver2;
                // A task that ended by InterruptedException counts as abandoned, and any other
                // cause as a failure.
                if (cause instanceof InterruptedException) {
                    outputTypeResolver2 = RunAbandoned.INSTANCE;
                }
                else {
                    outputTypeResolver2 = new RunFailed(cause);
                }
                return outputTypeResolver2;
            }
            catch (final CancellationException ex6) {
                synchronized (this.lock) {
                    // A cancellation that hit the task before it was RUNNING is a timeout; one
                    // that hit it while running is an abandonment.
                    if (flowSource.value != TimedTaskState.RUNNING) {
                        b = true;
                    }
                    RunResult outputTypeResolver3;
                    if (b) {
                        outputTypeResolver3 = new RunTimedOut(true);
                    }
                    else {
                        outputTypeResolver3 = RunAbandoned.INSTANCE;
                    }
                    return outputTypeResolver3;
                }
            }
            catch (final InterruptedException ex3) {
                // The caller's own wait was interrupted: task2 decides the outcome, the task is
                // cancelled with interruption and the caller's interrupt flag is restored.
                RunResult outputTypeResolver5;
                if (!(Boolean) task2.invoke()) {
                    outputTypeResolver5 = RunAbandoned.INSTANCE;
                }
                else {
                    outputTypeResolver5 = new RunTimedOut(false);
                }
                future.cancel(true);
                Thread.currentThread().interrupt();
                return outputTypeResolver5;
            }
        }
    }
}
