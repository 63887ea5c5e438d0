package io.github.taldafen.dsh_app.update.privileged

import android.content.Context
import android.os.Build
import io.github.taldafen.dsh_app.phone.background.AdbKeyStore
import io.github.muntashirakon.adb.AbsAdbConnectionManager
import io.github.muntashirakon.adb.AdbStream
import io.github.muntashirakon.adb.android.AdbMdns
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.security.PrivateKey
import java.security.cert.Certificate
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The transport is single-use: after `close`, whether called directly or triggered by a failed
 * `timed` call, later calls fail with transportLost.
 */
internal class SelfUpdateAdb private constructor(
    private val context: Context,
) : SelfUpdateTransport {
    private val keys = AdbKeyStore(context)
    /**
     * The connection manager presents the certificate and private key from `AdbKeyStore`, so it
     * depends on keys that were stored at pairing.
     */
    private val manager = object : AbsAdbConnectionManager() {
        init {
            setApi(Build.VERSION.SDK_INT)
            setTimeout(8, TimeUnit.SECONDS)
        }

        override fun getCertificate(): Certificate = keys.certificate()
        override fun getDeviceName(): String = "dsh-app"
        override fun getPrivateKey(): PrivateKey = keys.privateKey()
    }
    /**
     * This flag flips to true only once, in `close`, and is checked before and after each stream
     * opens.
     */
    private val closed = AtomicBoolean(false)
    /**
     * A single thread runs ADB work one call at a time, and `shutdownNow` in `close` interrupts
     * it.
     */
    private val worker = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "dsh-update-adb").apply { isDaemon = true }
    }
    /**
     * A value of -1 means no uid has been verified yet; after the first `verifyIdentity` every
     * later check must return the same value.
     */
    private var identityUid = -1

    /**
     * The field is volatile so that `close`, running on another thread, sees the open stream and
     * can close it to unblock a pending read.
     */
    @Volatile private var activeStream: AdbStream? = null
    override fun getUid(): Int = identityUid

    override fun install(
        update: PreparedSelfUpdate,
        userId: Int,
        requestId: String,
    ): SelfUpdateReceipt =
        try {
            // The whole install has 182 seconds; any exception, including a timeout, gives an
            // unknown receipt instead of propagating.
            timed(182_000) { installWith(userId, update) }
        } catch (e: Exception) {
            if (e is InterruptedException) Thread.currentThread().interrupt()
            SelfUpdatePolicy.unknown()
        }

    private fun installWith(userId: Int, update: PreparedSelfUpdate): SelfUpdateReceipt {
                val stream = manager.openStream(
                    SelfUpdatePolicy.adbInstallService(
                        userId,
                        update.snapshot.size,
                    ),
                )
                // The stream is published before the closed check, so either `close` sees it or
                // this check sees `closed`.
                activeStream = stream
                try {
                    if (closed.get()) throw SelfUpdateException("transportLost")
                    // The exchange is given a callback that closes the stream, so it can end the
                    // transfer on its own.
                    return SelfUpdateStreams.exchange(
                        update.snapshot.input(),
                        update.snapshot.size,
                        update.sha256,
                        stream.openInputStream(),
                        stream.openOutputStream(),
                        merged = true,
                    ) { stream.close() }
                } finally {
                    // The stream is closed again in every case; `runCatching` absorbs the error if
                    // the callback or `close` already closed it.
                    runCatching { stream.close() }
                    activeStream = null
                }
    }

    override fun verifyIdentity() {
        if (closed.get()) throw SelfUpdateException("transportLost")
        try {
            val current = timed(5_000) {
                val stream = manager.openStream("exec:/system/bin/id -u")
                activeStream = stream
                try {
                    if (closed.get()) throw SelfUpdateException("transportLost")
                    val bytes = ByteArrayOutputStream()
                    val input = BufferedInputStream(stream.openInputStream())
                    // This reads one line up to a newline or end of stream; for example "2000\n"
                    // yields 2000.
                    while (true) {
                        val value = input.read()
                        if (value < 0 || value == '\n'.code) break
                        // Output longer than 64 bytes or containing non-ASCII bytes is treated as
                        // a changed identity.
                        if (bytes.size() >= 64 || value > 0x7f) {
                            throw SelfUpdateException("identityChanged")
                        }
                        bytes.write(value)
                    }
                    bytes.toString(Charsets.US_ASCII.name()).trim().toIntOrNull()
                        ?: throw SelfUpdateException("identityChanged")
                } finally {
                    runCatching { stream.close() }
                    activeStream = null
                }
            }
            SelfUpdatePolicy.requireIdentity(current)
            // Once a uid is pinned, a different one fails; for example, first 2000 and later 0
            // throws identityChanged.
            if (
                identityUid != -1 &&
                identityUid != current
            ) {
                throw SelfUpdateException("identityChanged")
            }
            identityUid = current
        } catch (e: Exception) {
            if (e is InterruptedException) Thread.currentThread().interrupt()
            // `timed` rethrows a failure from the block wrapped in its cause, so one level is
            // unwrapped; timeouts and other errors become connectFailed.
            throw e as? SelfUpdateException
                ?: (e.cause as? SelfUpdateException)
                ?: SelfUpdateException("connectFailed")
        }
    }

    override fun close() {
        // `compareAndSet` makes `close` run once, even when it is called repeatedly or from
        // several threads.
        if (!closed.compareAndSet(false, true)) return
        worker.shutdownNow()
        // Stream and connection teardown runs on a separate daemon thread, so `close` returns
        // without waiting on the network.
        Thread({
            runCatching { activeStream?.close() }
            runCatching { manager.disconnect() }
        }, "dsh-update-adb-close").apply {
            isDaemon = true
            start()
        }
    }

    /**
     * Waits up to the given milliseconds for the block on the worker. Any failure, whether a
     * timeout, an interrupt or an exception from the block, cancels the task and closes the
     * transport before rethrowing.
     */
    private fun <T : Any> timed(milliseconds: Long, block: () -> T): T {
        if (closed.get()) throw SelfUpdateException("transportLost")
        val future = worker.submit<T> { block() }
        return try {
            future.get(milliseconds, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            future.cancel(true)
            close()
            if (e is InterruptedException) Thread.currentThread().interrupt()
            throw e
        }
    }

    /**
     * Waits up to 8 seconds for the first "adb-tls-connect" service advertised from a local
     * address with a valid port, and returns null if none arrives or the transport closes.
     */
    private fun discoverPort(): Int? {
        val lock = Object()
        var port: Int? = null
        // Once this is cleared, the callback stops writing `port`, even if discovery is still
        // delivering results.
        val running = AtomicBoolean(true)
        val discovery = AdbMdns(
            context,
            "adb-tls-connect",
        ) { address, discovered ->
            // Only accept services advertised from this device.
            if (running.get() && localAddress(address) && discovered in 1..65535) {
                synchronized(lock) {
                    port = discovered
                    lock.notifyAll()
                }
            }
        }
        return try {
            discovery.start()
            val deadline = System.nanoTime() + 8_000_000_000L
            synchronized(lock) {
                while (port == null && !closed.get()) {
                    val remaining = deadline - System.nanoTime()
                    if (remaining <= 0L) break
                    // Each wait lasts at most 100 ms, so a `close` during discovery is noticed
                    // within about that time.
                    TimeUnit.NANOSECONDS.timedWait(
                        lock,
                        minOf(remaining, 100_000_000L),
                    )
                }
                port
            }
        } finally {
            running.set(false)
            // Discovery is stopped whether a port was found or not.
            runCatching { discovery.stop() }
        }
    }

    internal companion object {
        // The bodies of this class's lambdas under the names the merged task classes call them by.
        @JvmStatic
        fun closeResources(adb: SelfUpdateAdb) {
            // This does the same teardown as the thread started by `close`, without setting
            // `closed` or stopping the worker.
            runCatching { adb.activeStream?.close() }
            runCatching { adb.manager.disconnect() }
        }

        @JvmStatic
        fun onPortDiscovered(running: AtomicBoolean, lock: Any, port: unnamed.Holder, address: InetAddress?, discovered: Int) {
            // This applies the same filter as the callback in `discoverPort` and stores the port
            // in the holder's value.
            if (running.get() && localAddress(address) && discovered in 1..65535) {
                synchronized(lock) {
                    port.value = discovered
                    (lock as Object).notifyAll()
                }
            }
        }

        @JvmStatic
        fun newThread(runnable: Runnable): Thread = Thread(runnable, "dsh-update-adb").apply { isDaemon = true }

        @JvmStatic
        fun installWith(adb: SelfUpdateAdb, userId: Int, update: PreparedSelfUpdate): SelfUpdateReceipt =
            adb.installWith(userId, update)

        /**
         * Needs the three pairing files under filesDir/phone-adb. On any failure the new instance
         * is closed and errors other than `SelfUpdateException` become connectFailed.
         */
        fun connect(context: Context, discoveredPort: Int?): SelfUpdateAdb {
            val home = File(context.filesDir, "phone-adb")
            if (
                !File(home, "paired").isFile ||
                !File(home, "adbkey.pk8").isFile ||
                !File(home, "adbkey.crt").isFile
            ) {
                throw SelfUpdateException("adbNotPaired")
            }
            val adb = SelfUpdateAdb(context)
            return try {
                // A port given by the caller takes precedence; null starts mDNS discovery.
                val port = discoveredPort ?: adb.discoverPort()
                    ?: throw SelfUpdateException("connectFailed")
                // Only a port supplied by the caller can fail here, since discovered ports are
                // already range-checked.
                if (port !in 1..65535) {
                    throw SelfUpdateException("invalidArguments")
                }
                // The connection targets loopback with a 10-second limit; a false result counts as
                // connectFailed.
                if (!adb.timed(10_000) { adb.manager.connect("127.0.0.1", port) }) {
                    throw SelfUpdateException("connectFailed")
                }
                adb.verifyIdentity()
                adb
            } catch (e: Exception) {
                adb.close()
                if (e is InterruptedException) Thread.currentThread().interrupt()
                throw e as? SelfUpdateException ?: SelfUpdateException("connectFailed")
            }
        }

        /**
         * Returns true for loopback or for an address bound to one of this device's interfaces; a
         * failed lookup counts as false.
         */
        internal fun localAddress(address: InetAddress?): Boolean =
            address != null &&
                (
                    address.isLoopbackAddress ||
                        runCatching {
                            NetworkInterface.getByInetAddress(address) != null
                        }.getOrDefault(false)
                    )
    }
}
