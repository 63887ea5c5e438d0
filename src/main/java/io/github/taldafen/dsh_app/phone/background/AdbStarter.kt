/*
 * Opens an ADB session to this same device and starts a privileged app_process shell through it,
 * returning the probed AdbChannel as the live channel. pair() writes a marker file on success, and
 * connect() refuses to run until that marker exists. startPairing() runs two mDNS browsers that
 * feed the pairing and connect discovery slots. The guard lock protects `operation` and the
 * Operation fields, and it also covers swaps of `channel` that must not race a connect. At most
 * one connect runs at a time, and retire/cancelUnwantedPending invalidate it so its worker stops
 * at the next wanted() check.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import io.github.muntashirakon.adb.AbsAdbConnectionManager
import io.github.muntashirakon.adb.android.AdbMdns
import java.io.File
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import unnamed.LocaleUtils

class AdbStarter(private val context: Context, private val onChanged: () -> Unit) {
    /**
     * One connect attempt. valid turns false when the attempt is retired or cancelled, and
     * published turns true once `channel` is set. candidate is closed if the attempt is abandoned,
     * and whenAvailable is a callback left by a connect() call that arrived while this attempt was
     * running.
     */
    class Operation(val mayStart: () -> Boolean, val worker: Thread?) {
        var candidate: AdbChannel? = null
        var published = false
        var valid = true
        var whenAvailable: (() -> Unit)? = null
    }

    private val manager: AbsAdbConnectionManager
    private val keys = AdbKeyStore(context)
    /**
     * connect() returns null while this file is missing.
     */
    private val pairedFlag = File(File(context.filesDir, "phone-adb"), "paired")
    private val pairDiscovery = AdbDiscoverySlot()
    private val connectDiscovery = AdbDiscoverySlot()
    init {
        val directory = pairedFlag.parentFile
        // The directory must exist before pair() writes the marker.
        directory?.mkdirs()

        manager = object : AbsAdbConnectionManager() {

            init {
                setApi(Build.VERSION.SDK_INT)
                setTimeout(8, TimeUnit.SECONDS)
            }

            override fun getPrivateKey() = keys.privateKey()
            override fun getCertificate() = keys.certificate()
            override fun getDeviceName() = "dsh-app"
        }
    }

    private val guard = Any()
    @Volatile private var connectMdns: AdbMdns? = null
    @Volatile private var pairingMdns: AdbMdns? = null
    @Volatile private var channel: AdbChannel? = null
    /**
     * While this is non-null, other connect() calls return null instead of starting a second
     * session. A placeholder from retire() counts too.
     */
    private var operation: Operation? = null

    private fun fail(reason: String): Map<String, Any?> = mapOf("ok" to false, "reason" to reason)

    /**
     * cleanup runs outside the lock because closing and manager.disconnect() can block.
     * whenAvailable is reread after cleanup, so a callback registered during cleanup still fires,
     * outside the lock.
     */
    private fun finish(operation: Operation, keepChannel: Boolean) {
        var publishNow: (() -> Unit)?
        var cleanup = false
        synchronized(guard) {
            if (keepChannel && operation.valid) { this.operation = null; publishNow = operation.whenAvailable }
            else { publishNow = null; cleanup = true }
        }
        if (cleanup) {
            operation.candidate?.close()
            runCatching { manager.disconnect() }
            synchronized(guard) {
                this.operation = null; publishNow = operation.whenAvailable
            }
        }
        publishNow?.invoke()
    }

    private fun loopback(): InetAddress = InetAddress.getLoopbackAddress()

    /**
     * With a non-null `kept`, nothing happens unless it is still the current channel. A pending
     * attempt is only invalidated and interrupted, and its own finally runs finish() with cleanup.
     */
    private fun retire(kept: PrivilegedChannel?) {
        val detached: AdbChannel?; val candidate: AdbChannel?; var shell: Operation? = null
        synchronized(guard) {
            if (kept != null && channel !== kept) return
            detached = channel; channel = null
            val pending = operation
            if (pending != null) {
                pending.valid = false; pending.worker?.interrupt(); candidate = pending.candidate
            } else {
                // Placeholder operation that blocks new connects until the disconnect below is done.
                shell = Operation({ false }, null).also { it.valid = false; operation = it }
                candidate = null
            }
        }
        detached?.close(); candidate?.close()
        shell?.let {
            // Done on a daemon thread so the caller does not wait for manager.disconnect().
            Thread({
                finish(it, false)
                onChanged()
            }, "dsh-adb-disconnect").apply { isDaemon = true; start() }
        }
    }

    private fun stopMdns() {
        pairDiscovery.retire()
        connectDiscovery.retire()

        runCatching { pairingMdns?.stop() }
        pairingMdns = null

        runCatching { connectMdns?.stop() }
        connectMdns = null
    }
    /**
     * Checked between blocking steps. It turns false after retire/cancel, or when the caller's
     * mayStart turns false.
     */
    private fun wanted(operation: Operation) = synchronized(guard) { operation.valid && operation.mayStart() }

    private fun wirelessDebugging(): Boolean? =
        runCatching {
            // On API 36 and above the state is reported as unknown (null), and any exception also
            // yields null.
            if (Build.VERSION.SDK_INT >= 36) null
            else Settings.Global.getInt(context.contentResolver, "adb_wifi_enabled", 0) == 1
        }.getOrNull()

    fun cancelUnwantedPending() {
        val pending: Operation; var preempted: AdbChannel? = null
        synchronized(guard) {
            pending = operation ?: return
            // An attempt that is already published or still wanted is left alone.
            if (pending.published || pending.mayStart()) return
            pending.valid = false; pending.worker?.interrupt(); preempted = pending.candidate
        }
        preempted?.close()
    }

    fun connect(
        localPort: Int? = null,
        notifyAvailable: (() -> Unit)? = null,
        mayStart: () -> Boolean = { true },
    ): PrivilegedChannel? {
        // An explicit port outside 1..65535 returns null before any state changes.
        if (localPort != null && localPort !in 1..65535) return null
        val operation = Operation(mayStart, Thread.currentThread())
        synchronized(guard) {
            if (!mayStart()) return null
            // A live channel is reused. Otherwise a running attempt absorbs this call, and
            // notifyAvailable replaces any callback registered earlier.
            channel?.takeIf { it.alive() }?.let { return it }
            this.operation?.let { pending ->
                notifyAvailable?.let { pending.whenAvailable = it }; return null
            }
            if (!pairedFlag.exists()) return null
            this.operation = operation
        }
        val endpoint = connectDiscovery.current()
        var endpointFailed = false
        try {
            // Drops a stale channel and any leftover manager session before dialling.
            channel?.close(); channel = null
            manager.disconnect()
            if (!wanted(operation)) return null
            val connected = when {
                // A discovered endpoint is tried first. If that fails it is discarded and
                // autoConnect (8000) is tried instead.
                localPort == null && endpoint != null -> {
                    val host = endpoint.address?.hostAddress ?: "127.0.0.1"
                    val direct = runCatching { manager.connect(host, endpoint.port) }.getOrDefault(false)
                    if (!wanted(operation)) return null
                    if (direct) true else {
                        endpointFailed = true
                        connectDiscovery.discard(endpoint); manager.disconnect()
                        if (!wanted(operation)) return null
                        manager.autoConnect(context, 8000)
                    }
                }
                localPort != null -> manager.connect("127.0.0.1", localPort)
                else -> manager.autoConnect(context, 8000)
            }
            // A false connect result is still accepted if the manager reports a session.
            if (!wanted(operation) || !connected && !manager.isConnected) return null
            val app = context.applicationInfo
            // Runs the app's own base APK plus any split APKs through the command built by
            // PrivilegedCommands.
            val stream = manager.openStream(
                "shell:" + PrivilegedCommands.appProcess(app.sourceDir, app.splitSourceDirs?.toList().orEmpty()),
            )
            val next = AdbChannel(stream)
            // Stored under the lock so retire() or cancel can close it mid-probe.
            synchronized(guard) { operation.candidate = next }
            if (!wanted(operation)) return null
            val probe = next.execute(Bundle().apply { putString("op", "probe") })
            // The remote side must answer ok and report exactly this revision string, or the
            // attempt is dropped.
            if (!probe.getBoolean("ok") || probe.getString("revision") != "dsh-vdisplay-9") return null
            next.negotiate(probe)
            synchronized(guard) {
                // This check and the publish share one lock with retire(). A retire that ran first
                // makes this return null, and a later one finds `next` as the channel and closes
                // it.
                if (!operation.valid || !operation.mayStart()) return null
                channel = next; operation.published = true
            }
            return next
        } catch (error: Exception) {
            // Restores the interrupt flag cleared by catching.
            if (error is InterruptedException) Thread.currentThread().interrupt()
            if (endpointFailed) connectDiscovery.discard(endpoint)
            return null
        } finally {
            // The channel is kept only if it was published. Otherwise the candidate is closed and
            // the manager disconnected.
            finish(operation, operation.published)
            onChanged()
        }
    }

    fun disconnect() {
        retire(null); stopMdns(); onChanged()
    }

    /**
     * A null or outdated channel is ignored.
     */
    fun disconnectIfCurrent(captured: PrivilegedChannel?) { captured?.let(::retire) }
    /**
     * A channel counts as published only once no attempt or placeholder is pending.
     */
    internal fun isPublished(channel: PrivilegedChannel): Boolean =
        synchronized(guard) { this.channel === channel && operation == null }

    fun pair(code: String, localPort: Int?): Map<String, Any?> {
        // The code must be exactly six digits.
        if (!Regex("\\d{6}").matches(code)) {
            return fail(LocaleUtils.getString(context, 2131624169))
        }
        val endpoint = pairDiscovery.current()
        val host = when {
            // An explicit port always pairs on loopback. Otherwise the discovered host is used,
            // falling back to loopback.
            localPort != null || endpoint == null -> loopback()
            else -> endpoint.address ?: loopback()
        }
        val port = localPort ?: endpoint?.port ?: return fail(LocaleUtils.getString(context, 2131624170))
        if (port !in 1..65535) return fail(LocaleUtils.getString(context, 2131623970))
        return try {
            val paired = manager.pair(host.hostAddress ?: "127.0.0.1", port, code)
            if (paired) {
                // This marker is what later lets connect() proceed.
                pairedFlag.writeText("ok")
                onChanged()
            }
            mapOf("ok" to paired, "reason" to if (paired) null else LocaleUtils.getString(context, 2131624168))
        } catch (error: Exception) {
            fail(LocaleUtils.getFormattedString(context, 2131624167, error.javaClass.simpleName))
        } finally {
            // Only the pairing browser is stopped; connect discovery keeps running.
            pairDiscovery.retire()
            runCatching { pairingMdns?.stop() }
            pairingMdns = null
        }
    }

    fun reason(): String? {
        val live = channel
        if (live != null && live.alive()) return null
        // Returns null while a live channel exists. Otherwise the message differs by whether
        // pairing was done.
        return if (!pairedFlag.exists()) LocaleUtils.getString(context, 2131623971) else LocaleUtils.getString(context, 2131623969)
    }

    fun startPairing(): Map<String, Any?> {
        stopMdns()
        // Fresh generations are handed to each browser's callback; onChanged fires only when
        // publish returns true.
        val pairGeneration = pairDiscovery.begin()
        val connectGeneration = connectDiscovery.begin()
        AdbMdns(context, "adb-tls-pairing") { host, port ->
            if (pairDiscovery.publish(pairGeneration, host, port)) onChanged()
        }.apply { start(); pairingMdns = this }
        AdbMdns(context, "adb-tls-connect") { host, port ->
            if (connectDiscovery.publish(connectGeneration, host, port)) onChanged()
        }.apply { start(); connectMdns = this }
        return Collections.singletonMap("ok", true)
    }

    /**
     * connected is true only for a channel that reports alive().
     */
    fun status(): AdbStatus = AdbStatus(
        wirelessDebugging(),
        pairedFlag.exists(),
        channel?.takeIf { it.alive() } != null,
    )
}
