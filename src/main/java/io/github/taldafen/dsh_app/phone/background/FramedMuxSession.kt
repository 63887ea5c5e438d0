/*
 * Runs the client end of a request/reply protocol over one stream pair. exchange() registers a
 * future under a fresh id, hands the encoded frame to the single writer thread, and blocks until
 * the reader thread completes that future with the matching reply. The lock guards nextId, pending
 * and closed together, so registering, matching and shutting down never interleave halfway.
 * start() must run before any reply can be read. Once the session closes, whether by close(), a
 * stream or write error, an unmatched reply id or an expired deadline, every waiting caller fails
 * and onClosed runs once.
 */
package io.github.taldafen.dsh_app.phone.background

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import unnamed.IdGenerator

/**
 * Client side of a framed, multiplexed stream. A single background reader reads reply frames and
 * completes the future of each reply's id; `exchange()` queues its frame write on one bounded
 * writer thread, then waits only for its own id's future, optionally bounded by [deadlineMs]. A
 * missed deadline, lost stream, unknown id or failed write closes the session, and [retire] fails
 * every pending request.
 */
class FramedMuxSession<R>(
    private val input: InputStream,
    private val output: OutputStream,
    private val decode: (ByteArray) -> Reply<R>,
    private val onClosed: () -> Unit,
    private val deadlineMs: Long? = null,
) : Closeable {
    data class Reply<R>(val id: Long, val value: R)

    /**
     * Guards nextId, pending and closed; no stream read or write happens while it is held.
     */
    private val lock = Any()
    private var nextId = 1L
    /**
     * Futures of requests sent but not yet answered, keyed by id; exchange() allows at most three
     * at once.
     */
    private val pending = LinkedHashMap<Long, CompletableFuture<R>>()
    private var closed = false
    /**
     * A single thread writes every frame, so frames never interleave on output; up to three
     * further writes can wait in the queue.
     */
    private val writer =
        ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            ArrayBlockingQueue(3),
            ::newWriterThread,
        )
    private val deadlines =
        deadlineMs?.let {
            ScheduledThreadPoolExecutor(
                1,
                ::newDeadlineThread,
            ).apply { removeOnCancelPolicy = true }
        }
    private val reader = Thread({ readReplies() }, "dsh-mux-reader").apply { isDaemon = true }

    fun start() {
        reader.start()
    }

    fun alive(): Boolean = synchronized(lock) { !closed }

    private fun readReplies() {
        try {
            while (true) {
                val reply = decode(Frames.read(input) ?: throw IOException("deviceUnavailable"))
                val future = synchronized(lock) {
                    // A reply that arrives after close ends the reader quietly, without calling
                    // close again.
                    if (closed) return
                    // Removing the entry both matches and consumes the id, so a second reply for
                    // the same id counts as unknown and closes the session.
                    pending.remove(reply.id)
                        ?: throw IOException("identityChanged")
                }
                future.complete(reply.value)
            }
        } catch (_: Throwable) {
            // A lost stream, unknown id or malformed reply closes the session.
            close()
        }
    }

    /**
     * With an id, this retires only while that request is still pending, so a deadline that fires
     * after its reply arrived finds the id gone and does nothing. onRetire runs under the lock
     * before any waiter fails, so the failing caller sees timedOut.
     */
    private fun retire(id: Long? = null, onRetire: () -> Unit = {}) {
        val waiters = synchronized(lock) {
            if (closed || id != null && id !in pending) return
            closed = true
            onRetire()
            pending.values.toList().also { pending.clear() }
        }
        writer.shutdown()
        deadlines?.shutdownNow()
        for (waiter in waiters) {
            // Completion assigns the result slot atomically; subsequent calls lose the race.
            waiter.completeExceptionally(IOException("deviceUnavailable"))
        }
        // Runs at most once and outside the lock, because only the first retire gets past the
        // closed check.
        onClosed()
    }

    override fun close() = retire()

    fun exchange(encode: (Long) -> ByteArray): R {
        val waiter = CompletableFuture<R>()
        val timedOut = AtomicBoolean(false)
        var deadline: Future<*>? = null
        var interrupted = false
        val id: Long
        try {
            synchronized(lock) {
                // Ids run from 1 to Long.MAX_VALUE - 1; reaching the top refuses the request and
                // closes the session instead of wrapping.
                if (closed || nextId == Long.MAX_VALUE) {
                    throw IOException("deviceUnavailable")
                }
                // A fourth concurrent request throws IllegalStateException, which the catch below
                // turns into a closed session.
                check(pending.size < 3)
                id = nextId++
                pending[id] = waiter
                // Queued while the lock is held, so frames reach the writer in id order; a
                // rejected task throws and closes the session.
                writer.execute { sendFrame(encode, id) }
                deadlines?.let {
                    deadline = it.schedule(
                        Runnable { expireRequest(id, timedOut) },
                        checkNotNull(deadlineMs),
                        TimeUnit.MILLISECONDS,
                    )
                }
            }
        } catch (values: Throwable) {
            close(); throw values
        }
        try {
            // An interrupt does not abandon the wait: the flag is remembered, the wait resumes,
            // and the flag is restored in finally.
            while (true) try {
                return waiter.get()
            } catch (_: InterruptedException) {
                interrupted = true
            } catch (values: ExecutionException) {
                // timedOut is set under the lock before the future fails, so an expired deadline
                // reports rootTimeout while a lost stream reports deviceUnavailable.
                throw IOException(
                    if (timedOut.get()) "rootTimeout" else "deviceUnavailable",
                    values.cause,
                )
            }
        } finally {
            // The finished or missing deadline is cancelled, and removeOnCancelPolicy drops the
            // task from the scheduler queue.
            deadline?.cancel(false)
            if (interrupted) Thread.currentThread().interrupt()
        }
    }

    private fun sendFrame(encode: (Long) -> ByteArray, id: Long) {
        try {
            // Skips encoding and writing when the session closed while this task waited in the
            // queue.
            synchronized(lock) { if (closed) return }
            Frames.write(output, encode(id))
        } catch (_: Throwable) {
            close()
        }
    }

    private fun expireRequest(id: Long, timedOut: AtomicBoolean) {
        retire(id) { timedOut.set(true) }
    }

    companion object {
        private fun newDeadlineThread(runnable: Runnable) =
            IdGenerator.newThread(runnable, "dsh-mux-deadline", true)

        private fun newWriterThread(runnable: Runnable) =
            IdGenerator.newThread(runnable, "dsh-mux-writer", true)

        /**
         * Not read within this class; deadlines come only from the deadlineMs constructor
         * argument.
         */
        const val REQUEST_DEADLINE_MS = 30_000L
    }
}
