package io.github.taldafen.dsh_app.phone.background

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import unnamed.IdGenerator

/**
 * Server side of a framed, multiplexed stream. Each frame is decoded into a [Request]. A global
 * request is answered inline, in frame arrival order; other requests run on a bounded pool of
 * three workers and may be answered out of order. Every response is written as one whole frame
 * under the output stream's monitor. A failed response shuts the server down and calls [abort];
 * a global request whose response [terminal] accepts ends [run].
 */
internal class FramedMuxServer<Q, R>(
    private val input: InputStream,
    private val output: OutputStream,
    private val decode: (ByteArray) -> Request<Q>,
    private val handle: (Q) -> R?,
    private val encode: (Long, R?) -> ByteArray,
    private val terminal: (Q, R?) -> Boolean,
    private val abort: () -> Unit,
) {
    /**
     * A global request is answered inline on the reading thread, so global responses keep frame
     * order; other requests go to the worker pool.
     */
    internal data class Request<Q>(val id: Long, val body: Q, val global: Boolean)

    private val gate =
        PrivilegedCalls(3)
    /**
     * Three workers plus a queue of three admits six outstanding bodies; a seventh makes execute
     * throw, and run treats that as fatal.
     */
    private val workers =
        ThreadPoolExecutor(
            3,
            3,
            0L,
            TimeUnit.MILLISECONDS,
            ArrayBlockingQueue(3),
            ::newWorkerThread,
        )
    private val failed = AtomicBoolean(false)

    /**
     * compareAndSet lets only the first failure retire the gate, stop the pool and call abort,
     * even when several workers fail at once.
     */
    private fun fail() {
        if (!failed.compareAndSet(false, true)) return
        gate.retire(); workers.shutdown(); abort()
    }

    private fun respond(request: Request<Q>): Boolean {
        var terminal = false
        try {
            // After a failure the request is skipped, but the finally below still calls leave, so
            // every enter is balanced.
            if (!failed.get()) {
                val value = handle(request.body)
                // Workers and the inline global path share the stream; the monitor keeps each
                // encoded frame whole.
                synchronized(output) { Frames.write(output, encode(request.id, value)) }
                // Only a global request can end run; a terminal verdict on a worker request is
                // ignored.
                terminal = request.global && this.terminal(request.body, value)
            }
        } catch (_: Throwable) { fail() } finally { gate.leave(request.global, terminal) }
        return terminal
    }

    fun run() {
        try {
            while (!failed.get()) {
                val frame = Frames.read(input) ?: break // end of stream
                val request = decode(frame)
                // Entry happens before dispatch so the gate sees the request before any worker can
                // leave it.
                gate.enter(request.global) {}
                if (request.global) {
                    if (respond(request)) return
                } else {
                    try {
                        workers.execute { respond(request) }
                    } catch (e: Throwable) {
                        fail()
                        throw e
                    }
                }
            }
        } finally {
            // shutdown stops new work but lets queued bodies finish and write their responses
            // after run returns.
            gate.retire(); workers.shutdown()
        }
    }

    private companion object {
        fun newWorkerThread(runnable: Runnable) =
            IdGenerator.newThread(runnable, "dsh-mux-body", true)
    }
}
