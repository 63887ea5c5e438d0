/*
 * Records log entries with rising sequence numbers, keeps a capped in-memory history and feeds
 * each entry into two queues: memoryBuffer, whose pending entries hold back flush waiters, and
 * diskBuffer, which deliverPending empties into fallbackCallback. requestFlush registers a future
 * keyed by the current sequence and schedules a DispatchTask on the single-thread executor. A
 * waiter completes once no memoryBuffer entry at or below its sequence is still pending.
 * waitForDrain pauses and discards pending entries, resume schedules flushing again, and
 * writeEntries appends encoded lines to the file.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.collections.ArrayDeque;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

// File logger. Keeps the most recent entries in memory and queues entries for
// writing; the log file is rotated once it grows past 2 MiB. Flushes are
// scheduled on a single background executor.
public final class FileLogger {
    /**
     * Monitor that requestFlush, waitForDrain, resume and deliverPending hold while touching
     * waiters, flags and queues; waitForDrain also waits on it.
     */
    public final Object lock = new Object();
    public final ArrayDeque recentEntries = new ArrayDeque();
    public final File logFile;
    public final BackoffQueue memoryBuffer = new BackoffQueue(1);
    public final BackoffQueue diskBuffer = new BackoffQueue(1);
    /**
     * Last sequence number handed out; log pre-increments it, so the first entry gets 1.
     */
    public long sequence;
    public long flushGeneration;
    public ScheduledFuture flushFuture;
    /**
     * Pairs of (sequence at request time, CompletableFuture) that completeFlushWaiters completes
     * in bulk.
     */
    public final ArrayList waiters = new ArrayList();
    public final MonoClock clock;
    public final ScheduledExecutorService executor;
    public long flushTarget;
    public boolean isWriting;
    public final Function1 failureCallback;
    public final Function1 fallbackCallback;
    public boolean isPaused;
    public boolean isFlushing;

    public FileLogger(File logFile, Function1 failureCallback, Function1 fallbackCallback) {
        this.logFile = logFile;
        this.clock = MonoClock.SYSTEM;
        this.failureCallback = failureCallback;
        this.fallbackCallback = fallbackCallback;
        NamedThreadFactory factory = new NamedThreadFactory(1);
        // A single thread runs the scheduled flush tasks one at a time.
        this.executor = Executors.newSingleThreadScheduledExecutor(factory);
    }

    public static void log(FileLogger logger, String message, String level, String prefix, int flags) {
        // Bit 4 clear marks an error entry (flags 0 gives an error, flags 4 does not); bit 8 makes
        // the memoryBuffer copy carry the message instead of prefix.
        boolean isError = (flags & 4) == 0;
        if ((flags & 8) != 0) {
            prefix = message;
        }
        ArrayDeque frameQueue = logger.recentEntries;
        String monoPrefix;
        if (level.equals("system")) {
            // Only level "system" gets a monotonic timestamp, e.g. "[mono=1234ms] " before the
            // message.
            monoPrefix = "[mono=" + logger.clock.invoke() + "ms] ";
        } else {
            monoPrefix = "";
        }
        LogEntry logEntry = new LogEntry(logger.sequence += 1L, TextUtil.concat(monoPrefix, message), level, isError);
        frameQueue.addLast(logEntry);
        // Only the last 2000 entries are kept in memory.
        while (frameQueue.size() > 2000) {
            frameQueue.removeFirst();
        }
        // When prefix differs, memoryBuffer gets a separate entry with the same sequence but
        // prefix as text, so waiter thresholds still match diskBuffer's entry.
        logger.memoryBuffer.enqueue(Equality.areEqual(prefix, message) ? logEntry : new LogEntry(logEntry.seq, TextUtil.concat(monoPrefix, prefix), level, isError));
        logger.diskBuffer.enqueue(logEntry);
    }

    public final void writeEntries(List entries) throws IOException {
        File parent = this.logFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Size starts from the existing file, so rotation counts bytes written by earlier calls.
        long fileSize = this.logFile.length();
        OutputStream fileStream = null;
        try {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                LogEntry entry = (LogEntry) iterator.next();
                // The check runs before each write, so the file can pass the limit by one entry:
                // at 2,097,100 bytes a 200-byte entry is still written, and the next entry
                // triggers rotation first.
                if (fileSize > 2097152L) {
                    if (fileStream != null) {
                        fileStream.close();
                    }
                    // The current file becomes the ".1" file; a failed rename aborts the rest of
                    // the batch with an IOException, while earlier entries stay written.
                    if (!this.logFile.renameTo(new File(this.logFile.getPath() + ".1"))) {
                        throw new IOException("log rotation failed");
                    }
                    fileSize = 0L;
                    fileStream = null;
                }
                if (fileStream == null) {
                    // Append mode, so both a fresh file after rotation and an existing one
                    // continue at the end.
                    FileOutputStream fileOutputStream = new FileOutputStream(this.logFile, true);
                    fileStream = new BufferedOutputStream(fileOutputStream, 8192);
                }
                fileStream.write(entry.encodedLine);
                fileSize += (long) entry.encodedLine.length;
            }
        } catch (Throwable throwable) {
            // A failure closes the open stream before rethrowing, so the file handle is released.
            if (fileStream != null) {
                fileStream.close();
            }
            throw throwable;
        }
        if (fileStream != null) {
            fileStream.close();
        }
    }

    // Completes every waiter whose sequence number lies before the oldest pending entry.
    public final void completeFlushWaiters() {
        // While a flush is running the pending queue is changing, so waiters are left until it
        // ends.
        if (this.isFlushing) {
            return;
        }
        ArrayDeque pending = (ArrayDeque) this.memoryBuffer.lastError;
        LogEntry firstEntry = (LogEntry) (pending.isEmpty() ? null : pending.first());
        // Long.MAX_VALUE when nothing is pending makes every waiter ready; otherwise a waiter at
        // 10 completes when the oldest pending entry is 11 but not when it is 10.
        long threshold = firstEntry != null ? firstEntry.seq : Long.MAX_VALUE;
        ArrayList ready = new ArrayList();
        ArrayList arrayList = this.waiters;
        for (Object element : arrayList) {
            if (((Number) ((ObjectPair) element).first).longValue() < threshold) {
                ready.add(element);
            }
        }
        // Waiters leave the list before their futures complete, so code triggered by completion
        // sees the list already updated.
        arrayList.removeAll(ready);
        for (Object stillWaiting : ready) {
            ((CompletableFuture) ((ObjectPair) stillWaiting).second).complete(Unit.INSTANCE);
        }
    }

    public final void requestFlush() {
        synchronized (this.lock) {
            CompletableFuture completable = new CompletableFuture();
            Long target = this.sequence;
            this.waiters.add(new ObjectPair(target, completable));
            this.flushTarget = this.sequence;
            // Completes the new waiter at once when nothing up to the current sequence is pending.
            this.completeFlushWaiters();
            if (!completable.isDone()) {
                ScheduledFuture scheduledFuture = this.flushFuture;
                if (scheduledFuture != null) {
                    // The delayed flush is cancelled without interrupting and cleared, because
                    // scheduleFlush does nothing while flushFuture is set; an immediate one
                    // replaces it.
                    scheduledFuture.cancel(false);
                }
                this.flushFuture = null;
                this.scheduleFlush(0L);
            }
        }
    }

    // Pauses flushing, waits up to five seconds for a running flush to finish and
    // then drops every pending entry logged so far.
    public final boolean waitForDrain() {
        try {
            synchronized (this.lock) {
                // Stays set even when the method times out, until resume clears it.
                this.isPaused = true;
                long target = this.sequence;
                // Deadline five seconds ahead; remaining time is recomputed after every wakeup, so
                // early wakeups never stretch the wait.
                long timeout = System.nanoTime() + 5000000000L;
                while (this.isFlushing) {
                    long remaining = timeout - System.nanoTime();
                    if (remaining <= 0L) {
                        return false;
                    }
                    // timedWait releases the lock while waiting, so other threads can take it
                    // meanwhile.
                    TimeUnit.NANOSECONDS.timedWait(this.lock, remaining);
                }
                while (true) {
                    ArrayDeque pending = (ArrayDeque) this.memoryBuffer.lastError;
                    LogEntry entry = (LogEntry) (pending.isEmpty() ? null : pending.first());
                    // Only entries logged up to this call are dropped; later ones, with seq above
                    // target, stay queued.
                    if (entry == null || entry.seq > target) {
                        break;
                    }
                    LogEntry removed = (LogEntry) ((ArrayDeque) this.memoryBuffer.lastError).removeFirst();
                    // totalBytes is kept in step with the queue contents.
                    this.memoryBuffer.totalBytes -= (long) removed.encodedLine.length;
                }
                // With those entries gone and no flush running, waiters up to target now complete.
                this.completeFlushWaiters();
                return true;
            }
        } catch (InterruptedException e) {
            // Passes the checked InterruptedException on unchanged without declaring it.
            throw rethrow(e);
        }
    }

    public final void resume() {
        synchronized (this.lock) {
            this.isPaused = false;
            // A flush is only scheduled when entries remain in memoryBuffer.
            if (!((ArrayDeque) this.memoryBuffer.lastError).isEmpty()) {
                this.scheduleFlush(0L);
            }
        }
    }

    /**
     * Run on the main thread when a flush finds entries waiting for delivery: hands them to the
     * listeners (fallbackCallback) and lets the next flush start another delivery.
     */
    public final void deliverPending() {
        List entries;
        synchronized (this.lock) {
            // The queue is copied and cleared under the lock, and the callback runs after the lock
            // is released, so listener code never holds it.
            ArrayDeque queue = (ArrayDeque) this.diskBuffer.lastError;
            entries = CollectionUtils.toList(queue);
            queue.clear();
            this.diskBuffer.totalBytes = 0L;
            this.isWriting = false;
        }
        if (!entries.isEmpty()) {
            this.fallbackCallback.invoke(entries);
        }
    }

    public final void scheduleFlush(long delayMs) {
        if (this.flushFuture == null) {
            // Each scheduled task receives a new generation number; nothing is scheduled while an
            // earlier future is still recorded.
            long generation = this.flushGeneration += 1L;
            DispatchTask task = new DispatchTask(2, generation, this);
            this.flushFuture = this.executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Generic throw: T is inferred as RuntimeException at the call site, so any Throwable escapes
     * without a throws clause, and the return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
