package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle
import java.io.Closeable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import unnamed.newThread
import unnamed.rootFailure

// Client side of the root worker: framed request/reply exchanges over the worker's stdio,
// optionally upgraded to a multiplexed session.
class RootProcess private constructor(
    private val process: Process,
) : Closeable {
    /**
     * Written under muxGuard but read by exchangeMux without the lock, hence volatile.
     */
    @Volatile private var mux: FramedMuxSession<Bundle>? = null
    // Only the first contact resynchronizes past output noise before the frame magic.
    private var synced = false
    private val closed = AtomicBoolean(false)
    // Every potentially blocking root-pipe operation runs on this one worker so callers
    // can always give up under a bound.
    private val ioExecutor = Executors.newSingleThreadExecutor { newThread(it, "dsh-root-pipe", true) }
    private val muxGuard = Any()

    init {
        // An unread stderr could fill its pipe buffer and block the worker.
        thread(isDaemon = true, name = "dsh-root-stderr") { drainStderr(this) }
    }

    // Runs the operation on the pipe worker; a timeout, interruption or failure closes
    // this process and is reported as an IOException carrying the reason code.
    private fun <T> bounded(timeoutMs: Long, op: () -> T): T {
        if (closed.get()) {
            rootFailure("rootDisconnected")
        }
        val future = ioExecutor.submit<T> { op() }
        // A zero or negative budget still waits 1 ms rather than giving up before the operation
        // can run.
        val bounded = timeoutMs.coerceAtLeast(1)
        return try {
            future.get(bounded, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            // Interrupts the pipe worker; the close that follows also ends the process whose pipe
            // it may be blocked on.
            future.cancel(true)
            close()
            rootFailure("rootTimeout")
        } catch (e: InterruptedException) {
            future.cancel(true)
            close()
            // Restores the caller's interrupt status, which get cleared.
            Thread.currentThread().interrupt()
            rootFailure("rootCancelled")
        } catch (e: Exception) {
            // Failures thrown by the operation itself arrive wrapped in ExecutionException, so
            // their own reason codes are reported here as rootStartFailed.
            close()
            rootFailure("rootStartFailed")
        }
    }

    private fun exchangeFrame(payload: ByteArray): ByteArray {
        if (!synced) {
            if (!Frames.syncToMagic(process.inputStream)) {
                rootFailure("rootStartFailed")
            }
            synced = true
        }
        Frames.write(process.outputStream, payload)
        // A null frame means the worker's output has ended.
        return Frames.read(process.inputStream) ?: rootFailure("rootDisconnected")
    }

    fun exchange(payload: ByteArray, timeoutMs: Long): ByteArray = bounded(timeoutMs) {
        exchangeFrame(payload)
    }

    fun exchangeMux(envelope: Bundle, id: String): Bundle =
        checkNotNull(mux).exchange { sequence -> Bundles.marshal(MuxProtocol.request(envelope, id, sequence)) }

    fun installMux(streamId: String, detached: () -> Unit): FramedMuxSession<Bundle> {
        synchronized(muxGuard) {
            check(!closed.get())
            // The session reads the same stdout, so it needs a stream already synced past the
            // noise, and only one may exist.
            check(synced)
            check(mux == null)
            val session = FramedMuxSession(
                process.inputStream, process.outputStream,
                { bytes -> MuxProtocol.unwrap(Bundles.unmarshal(bytes), streamId) },
                {
                    // The owner is told first, then the whole process is closed.
                    detached()
                    close()
                },
                30000L,
            )
            mux = session
            session.start()
            return session
        }
    }

    fun alive(): Boolean = !closed.get() && process.isAlive

    override fun close() {
        val stopped = synchronized(muxGuard) {
            // The flag flips under muxGuard, so installMux cannot add a session once close has
            // begun; a second close returns here.
            if (!closed.compareAndSet(false, true)) return
            mux
        }
        stopped?.close()
        // Interrupts a pipe operation still in progress.
        ioExecutor.shutdownNow()
        // Killing runs on its own thread, so close never waits on the process.
        thread(isDaemon = true, name = "dsh-root-close") { killForcibly() }
    }

    // Every step is isolated so a failing one does not skip the others.
    private fun killForcibly() {
        runCatching { process.destroyForcibly() }
        runCatching { process.outputStream.close() }
        runCatching { process.inputStream.close() }
        runCatching { process.errorStream.close() }
    }

    companion object {
        private fun drainStderr(process: RootProcess) {
            runCatching {
                val buffer = ByteArray(4096)
                // read returns -1 at end of stream; runCatching swallows the failure when close
                // shuts the stream.
                while (process.process.errorStream.read(buffer) >= 0) {
                    // Content is discarded.
                }
            }
        }

        fun launch(
            wire: List<String>,
            createProcess: (List<String>) -> Process = { ProcessBuilder(it).start() },
        ): RootProcess =
            try {
                RootProcess(createProcess(wire))
            } catch (e: Exception) {
                rootFailure("rootStartFailed")
            }
    }
}
