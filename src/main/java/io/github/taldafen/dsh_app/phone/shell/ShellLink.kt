package io.github.taldafen.dsh_app.phone.shell

import android.os.Bundle
import io.github.taldafen.dsh_app.phone.background.Bundles
import io.github.muntashirakon.adb.AdbStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** A sequential RPC channel over one opened backend stream. */
class ShellLink internal constructor(
    val backend: String,
    private val exchange: (Bundle) -> Bundle,
    private val transportAlive: () -> Boolean,
    private val retire: () -> Unit,
) {
    @Volatile var uid: Int = -1; private set
    @Volatile private var instance: String? = null
    private val closed = AtomicBoolean(false)
    /**
     * One thread keeps at most one exchange on the stream. Daemon, so a stuck read cannot hold the
     * process open.
     */
    private val worker = Executors.newSingleThreadExecutor { newThread(it) }
    private val serial = Any()

    fun alive(): Boolean = !closed.get() && transportAlive()

    @Throws(IOException::class)
    fun probe(): Boolean {
        val response = call(mapOf("op" to "probe"))
        val u = response["uid"] as? Int ?: return false
        val i = response["instance"] as? String ?: return false
        if (response["ok"] != true || response["revision"] != ShellProtocol.REVISION ||
            !ShellProtocol.validUid(backend, u) || i.isBlank()) return false
        uid = u; instance = i; return true
    }

    /** Runs [map] only if [authority] still admits this link. Failure closes the link. */
    @Throws(IOException::class)
    fun call(map: Map<String, Any?>, authority: () -> Boolean = { alwaysTrue() }): Map<String, Any?> {
        // One request at a time: responses carry no id, so callers must not interleave on the
        // stream.
        synchronized(serial) {
            if (!alive()) throw IOException("transportLost")
            // The later map wins, so callers cannot override revision or instance. Before a
            // successful probe, instance is null.
            val framed = map + mapOf("revision" to ShellProtocol.REVISION, "instance" to instance)
            val future = worker.submit<Bundle> { invokeCall(authority, this, framed) }
            return try {
                ShellWireKt.shellMap(future.get(ShellProtocol.RPC_TIMEOUT_MS, TimeUnit.MILLISECONDS))
            } catch (e: Exception) {
                // Any failure, a timeout included, closes the link, since an unfinished exchange
                // leaves the stream position unknown.
                future.cancel(true); close()
                if (e is InterruptedException) Thread.currentThread().interrupt()
                throw IOException("transportLost")
            }
        }
    }

    /** Closes once; retirement runs on a daemon thread. */
    fun close() {
        if (!closed.compareAndSet(false, true)) return
        worker.shutdownNow()
        // Runs off the caller's thread so close never blocks; errors are dropped.
        Thread({ runRetire(this) }, "dsh-shell-retire").apply { isDaemon = true }.start()
    }

    companion object {
        /** The RPC worker's thread: daemon, so a stuck read cannot hold the process open. */
        @JvmStatic
        fun newThread(runnable: Runnable): Thread = Thread(runnable, "dsh-shell-rpc").apply { isDaemon = true }

        /** The authority of a call that gives none: every call is admitted. */
        @JvmStatic
        fun alwaysTrue(): Boolean = true

        /**
         * One exchange, on the worker. The authority is checked just before sending: a refusal
         * returns a cancelled failure and leaves the link open.
         */
        @JvmStatic
        fun invokeCall(authority: () -> Boolean, link: ShellLink, framed: Map<String, Any?>): Bundle {
            if (!authority()) return ShellWireKt.shellBundle(ShellProtocol.failure("cancelled"))
            return link.exchange(ShellWireKt.shellBundle(framed))
        }

        /** Retirement of a closed link; errors are dropped. */
        @JvmStatic
        fun runRetire(link: ShellLink) {
            runCatching { link.retire() }
        }

        @JvmStatic
        fun release(link: ShellLink) = link.close()

        fun adb(stream: AdbStream): ShellLink {
            // Only read and written on the single worker thread.
            var synced = false
            val input = stream.openInputStream()
            val output = stream.openOutputStream()
            return ShellLink(
                "adb",
                { bundle ->
                    // The input is synchronised once, before the first response is read.
                    if (!synced) {
                        ShellWire.INSTANCE.sync(input)
                        synced = true
                    }
                    ShellWire.INSTANCE.write(output, Bundles.marshal(bundle))
                    val bytes = ShellWire.INSTANCE.read(input) ?: throw IOException("transportLost")
                    Bundles.unmarshal(bytes)
                },
                { !stream.isClosed },
                { stream.close() },
            )
        }
    }
}
