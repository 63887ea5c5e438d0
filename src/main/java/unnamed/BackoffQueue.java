/*
 * The constructor mode picks one of two jobs, and the three fields mean different things in each.
 * Mode 1 is a bounded FIFO of log entries that evicts the oldest first and counts the non-warning
 * entries it drops. Any other mode tracks a run of failures: it holds the first error and rethrows
 * it once a 200 ms deadline has passed. enqueue fits only mode 1, and recordFailure fits only the
 * other modes.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

import android.os.SystemClock;

public final class BackoffQueue {
    // Mode 1: byte total of the queue. Other modes: deadline for rethrowing the stored error.
    public long totalBytes;
    // Mode 1: number of dropped entries. Other modes: time of the next retry.
    public long retryCount;
    // Mode 1: the queue itself. Other modes: the first pending error.
    public Object lastError;

    /**
     * In the failure mode, -9223372036854775807 is the unset marker that recordFailure compares
     * both timestamps against.
     */
    public BackoffQueue(int mode) {
        switch (mode) {
            case 1:
                lastError = new ArrayDeque();
                return;
            default:
                totalBytes = -9223372036854775807L;
                retryCount = -9223372036854775807L;
                return;
        }
    }

    // Adds a chunk, evicting the oldest ones to stay within 8 MiB and 20000 entries.
    public final void enqueue(LogEntry chunk) {
        ArrayDeque queue = (ArrayDeque) this.lastError;
        int length = chunk.encodedLine.length;
        boolean uncounted = chunk.warning;
        // A warning entry is taken only if it fits without eviction, so warnings never push out
        // older entries; a non-warning entry always goes on to the eviction path.
        if (!uncounted || length + totalBytes <= 8388608L && queue.size() < 20000) {
            long size = length;
            if (size <= 8388608L) {
                // Example: with 8,388,000 bytes queued, a 1,000-byte entry evicts from the front
                // until at most 8,387,608 bytes remain. Only evicted non-warning entries add to
                // the drop count.
                while (totalBytes + size > 8388608L || queue.size() >= 20000) {
                    LogEntry evicted = (LogEntry) queue.removeFirst();
                    totalBytes -= (long) evicted.encodedLine.length;
                    if (!evicted.warning) {
                        retryCount += 1L;
                    }
                }
                queue.addLast(chunk);
                totalBytes += size;
                return;
            }
            // An entry larger than 8 MiB is never stored, and only a non-warning one is counted as
            // dropped.
            if (!uncounted) {
                retryCount += 1L;
            }
        }
    }

    public final void recordFailure(Exception exc) {
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (((Exception) this.lastError) == null) {
                this.lastError = exc;
            }
            // The deadline starts only when no AudioTrackReleases are pending, and that count is
            // read under its lock. While releases are pending, errors keep accumulating without
            // being thrown.
            if (this.totalBytes == -9223372036854775807L) {
                boolean busy;
                Object obj = AudioTrackReleases.lock;
                synchronized (obj) {
                    busy = AudioTrackReleases.pending > 0;
                }
                if (!busy) {
                    this.totalBytes = 200L + elapsedRealtime;
                }
            }
            long deadline = this.totalBytes;
            // Once the deadline is due, the first error is thrown with the latest one attached as
            // suppressed, and all state resets for the next run.
            if (deadline != -9223372036854775807L && elapsedRealtime >= deadline) {
                Exception pending = (Exception) this.lastError;
                if (pending != exc) {
                    pending.addSuppressed(exc);
                }
                exc = (Exception) this.lastError;
                this.lastError = null;
                this.totalBytes = -9223372036854775807L;
                this.retryCount = -9223372036854775807L;
                throw exc;
            }
            // Not due yet, so the next retry time is set 50 ms ahead.
            this.retryCount = elapsedRealtime + 50L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
