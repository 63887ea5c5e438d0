/*
 * Binds a single Shizuku user service that hosts PrivilegedDisplayService and hands out a
 * ShizukuChannel to it. connect runs on a worker thread and posts the bind to the main thread. It
 * waits on a latch, probes the service, negotiates the optional mux peer, and only then publishes
 * the channel. retire tears a binding down by posting an unbind to the main thread, and the next
 * connect waits on that ShizukuCleanup before binding again. The fields binding and channel change
 * only under guard, and onAccessChanged and onChanged are called outside the lock; the rest
 * reports Shizuku install, run and permission state.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannelKt.backgroundRequestLimit
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import io.github.taldafen.dsh_app.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import unnamed.LocaleUtils
import rikka.shizuku.Shizuku
import rikka.shizuku.Shizuku.OnRequestPermissionResultListener as PermissionResultCallback
import rikka.shizuku.Shizuku.UserServiceArgs as ServiceArgs
import rikka.sui.Sui
import io.github.taldafen.dsh_app.phone.background.ShizukuStarterKt.shizukuUnbind

/** Connects to the privileged display service through Shizuku. */
internal class ShizukuStarter(
    private val context: Context,
    private val onAccessChanged: () -> Unit,
    private val onChanged: () -> Unit,
) {
    /**
     * Binding and unbinding are posted here, and connect refuses to block this looper.
     */
    private val main = Handler(Looper.getMainLooper())
    private val guard = Any()
    /**
     * Passed to ServiceArgs.version, taken from this package's own versionCode.
     */
    private val serviceVersion =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * Holds the state of one bind attempt; its mutable fields are read and written under guard.
     */
    class Binding(
        val mayStart: () -> Boolean,
        val args: ServiceArgs,
    ) {
        /**
         * Released by onServiceConnected, by startBinding on cancel or bind failure, or by retire,
         * so the waiting connect always wakes.
         */
        val latch = CountDownLatch(1)
        /**
         * Starts as the thread that created the Binding and is cleared in connect's finally; while
         * it is non-null a connect is still in flight and retire defers unbinding.
         */
        var worker: Thread? = Thread.currentThread()
        var valid = true
        var bound = false
        var cleaning = false
        var binder: IBinder? = null
        var bindFailure: String? = null
        lateinit var listener: ServiceConnection
        /**
         * Set by concurrent callers that got "bindingBusy"; it runs once, either when the channel
         * is published or when the unbind finishes.
         */
        var whenAvailable: (() -> Unit)? = null
        var cleanup: ShizukuCleanup? = null
    }

    /**
     * Reports true only for the current channel of a valid binding that is not cleaning and has no
     * connect still running.
     */
    internal fun isPublished(channel: PrivilegedChannel): Boolean = synchronized(guard) {
        val active = binding
        this@ShizukuStarter.channel === channel && active != null && active.valid &&
            !active.cleaning && active.worker == null
    }

    private fun createArgs() = ServiceArgs(ComponentName(
        context, PrivilegedDisplayService::class.java))
        .processNameSuffix("vdisplay")
        .tag("dsh.vdisplay")
        .version(serviceVersion)
        .daemon(false)

    /** Binds the privileged display service synchronously; fails on the main thread. */
    fun connect(
        onAvailable: (() -> Unit)? = null,
        mayStart: () -> Boolean = { true },
    ): PrivilegedChannel? {
        // Every failure path returns through here, so connectReasonCode always holds the latest
        // refusal.
        fun reject(reason: String): PrivilegedChannel? {
            connectReasonCode = reason
            return null
        }
        if (!running()) return reject("serviceUnavailable")
        if (!granted()) return reject("permissionDenied")

        // First locked pass: it returns a live channel, refuses the main thread, or retires an
        // idle binding and keeps its cleanup to await outside the lock.
        val previous: ShizukuCleanup? = synchronized(guard) {
            if (!mayStart()) return reject("cancelled")
            channel?.takeIf { it.alive() }?.let {
                connectReasonCode = null
                return it
            }
            // This check comes after the live-channel check, so a main-thread caller can still get
            // an existing channel.
            if (Looper.myLooper() == main.looper) return reject("mainThread")
            binding?.let { active ->
                if (active.worker != null) {
                    onAvailable?.let { active.whenAvailable = it }
                    return reject("bindingBusy")
                }
                retire(active)
                active.cleanup
            }
        }
        // A non-null result from the previous unbind becomes the reject reason; the lock is not
        // held while waiting up to 15 seconds.
        previous?.let {
            val reason = try {
                it.await(15L, TimeUnit.SECONDS)
            } catch (interrupted: InterruptedException) {
                Thread.currentThread().interrupt()
                return reject("interrupted")
            }
            if (reason != null) return reject(reason)
        }

        // Rechecks everything, because another caller may have published a channel or started
        // binding while the lock was released.
        val active = synchronized(guard) {
            if (!mayStart()) return reject("cancelled")
            channel?.takeIf { it.alive() }?.let {
                connectReasonCode = null
                return it
            }
            binding?.let { existing ->
                onAvailable?.let { existing.whenAvailable = it }
                return reject("bindingBusy")
            }
            Binding(mayStart, createArgs()).also { binding = it }
        }
        active.listener = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                synchronized(guard) {
                    // Ignores late callbacks for a binding that was retired or replaced.
                    if (binding !== active || !active.valid) return
                    active.binder = service
                    active.latch.countDown()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                synchronized(guard) {
                    if (binding === active) retire(active)
                }
                onChanged()
            }
        }
        // Tracks the current stage, so an exception from execute reports for example "probeFailed"
        // rather than a generic reason.
        var phase = "bindFailed"
        try {
            if (!main.post { startBinding(active) }) {
                return reject("bindDispatchFailed")
            }
            // retire also releases this latch, and a retired binding then fails the valid check
            // below.
            if (!active.latch.await(15L, TimeUnit.SECONDS)) {
                return reject("bindTimeout")
            }
            val binder = synchronized(guard) {
                if (!active.valid || !active.mayStart()) return reject("cancelled")
                active.bindFailure?.let { return reject(it) }
                active.binder
            }
            // AIDL asInterface returns null for a null binder, which happens when the latch was
            // released without a connection.
            val service = IPrivilegedDisplay.Stub.asInterface(binder) ?:
                return reject("noBinder")
            phase = "probeFailed"
            val hello = service.execute(Bundle().also {
                it.putString("op", "probe")
            })
            if (!hello.getBoolean("ok")) return reject("probeRejected")
            // Only this exact revision string is accepted.
            if (hello.getString("revision") != "dsh-vdisplay-9") {
                return reject("protocolMismatch")
            }
            phase = "muxFailed"
            // A peer is optional; when the probe offers one, an opt-in is sent and its reply is
            // acknowledged before the channel is built.
            val peer = MuxProtocol.peer(hello)
            peer?.let {
                MuxProtocol.acknowledge(service.execute(MuxProtocol.optIn(it)), it)
            }
            val connected = ShizukuChannel(service, peer, backgroundRequestLimit(
                hello.get("ok"), peer != null))
            // If the attempt was cancelled during the probe, the new channel is closed instead of
            // published.
            synchronized(guard) {
                if (!active.valid || !active.mayStart()) {
                    connected.close()
                    return reject("cancelled")
                }
                connectReasonCode = null
                channel = connected
            }
            return connected
        } catch (e: Exception) {
            // retire interrupts the worker, so cancelling mid-call surfaces here as "interrupted"
            // with the interrupt flag restored.
            if (e is InterruptedException) Thread.currentThread().interrupt()
            return reject(if (e is InterruptedException) "interrupted" else phase)
        } finally {
            // Clears worker on every exit. Success keeps the binding and takes the queued
            // whenAvailable; failure calls retire, which can now schedule the unbind because
            // worker is null.
            val completed: (() -> Unit)?
            synchronized(guard) {
                active.worker = null
                completed = if (active.valid && channel != null) {
                    active.whenAvailable.also { active.whenAvailable = null }
                } else {
                    retire(active)
                    null
                }
            }
            completed?.invoke()
            onChanged()
        }
    }

    /**
     * Runs on the main thread from connect's post.
     */
    private fun startBinding(active: Binding) {
        var start = false
        synchronized(guard) {
            if (active.valid && active.mayStart()) {
                active.bound = true
                start = true
            } else {
                // When cancelled before binding, bound stays false, so retire will skip the unbind
                // call.
                active.bindFailure = "cancelled"
            }
        }
        if (!start) {
            active.latch.countDown()
            return
        }
        // An exception from bindUserService becomes "bindFailed" and wakes the waiting connect.
        runCatching { Shizuku.bindUserService(active.args, active.listener) }.onFailure {
            synchronized(guard) {
                active.bindFailure = "bindFailed"
            }
            active.latch.countDown()
        }
    }

    /**
     * Must be called under guard. It invalidates the binding, closes the channel, wakes and
     * interrupts a waiting connect, then schedules the unbind unless a connect is still running or
     * cleaning has already started.
     */
    private fun retire(active: Binding) {
        active.valid = false
        channel?.close()
        channel = null
        active.latch.countDown()
        active.worker?.interrupt()
        if (active.worker != null || active.cleaning) return
        active.cleaning = true
        val notice = ShizukuCleanup().also { active.cleanup = it }
        if (!main.post {
                // Unbinding is attempted only if bindUserService was reached.
                val error = if (active.bound) {
                    // Given a normal and a forced unbind; a null result is treated as success.
                    shizukuUnbind({ stopBinding(active) }, { stopBindingForced(active) })
                } else {
                    null
                }
                val completed: (() -> Unit)?
                synchronized(guard) {
                    // Success clears binding so a new connect may start. On error, cleaning is
                    // reset and the binding stays, so the next connect retires it again and waits
                    // on a fresh cleanup.
                    if (error == null) {
                        binding = null
                        completed = active.whenAvailable
                        active.whenAvailable = null
                    } else {
                        active.cleaning = false
                        completed = null
                    }
                    notice.complete(error)
                }
                completed?.invoke()
                onChanged()
            }) {
            active.cleaning = false
            notice.complete("unbindDispatchFailed")
        }
    }

    fun disconnect() {
        synchronized(guard) {
            binding?.let(::retire)
        }
    }

    /**
     * Retires an unpublished binding whose mayStart now returns false, which interrupts a connect
     * still waiting on it.
     */
    fun cancelUnwantedPending() {
        synchronized(guard) {
            val active = binding
            if (active != null && channel == null && !active.mayStart()) retire(active)
        }
    }

    /**
     * Differs from stopBindingForced only in the last flag passed to unbindUserService.
     */
    private fun stopBinding(active: Binding) {
        Shizuku.unbindUserService(active.args, active.listener, false)
    }

    private fun stopBindingForced(active: Binding) {
        Shizuku.unbindUserService(active.args, active.listener, true)
    }

    /**
     * Retires only if the given channel is still current, so a stale holder cannot tear down a
     * newer connection.
     */
    fun disconnectIfCurrent(channel: PrivilegedChannel?) {
        if (channel == null) return
        synchronized(guard) {
            if (this.channel === channel) binding?.let(::retire)
        }
    }

    fun requestPermission(then: () -> Unit): Boolean {
        if (!running()) return false
        // lateinit lets the lambda remove itself once the GRANT_REQUEST_CODE result arrives;
        // results for other codes leave it registered.
        lateinit var listener: PermissionResultCallback
        listener = PermissionResultCallback { code, result ->
            if (code == GRANT_REQUEST_CODE) {
                Shizuku.removeRequestPermissionResultListener(listener)
                onChanged()
                if (result == PackageManager.PERMISSION_GRANTED) then()
            }
        }
        return try {
            Shizuku.addRequestPermissionResultListener(listener)
            Shizuku.requestPermission(GRANT_REQUEST_CODE)
            true
        } catch (e: Throwable) {
            // If the request throws, the listener is removed and false is returned.
            Shizuku.removeRequestPermissionResultListener(listener)
            false
        }
    }

    fun status(): ShizukuStatus = ShizukuStatus.fromFacts(
        appInstalled(),
        Sui.isSui(),
        running(),
        granted())

    /** The Shizuku service UID, or -1 when it cannot be read. */
    fun uid(): Int {
        // A RemoteException is rethrown and caught by runCatching, so both it and a
        // SecurityException yield -1.
        return runCatching {
            var uid = -1
            if (uid == -1) {
                uid = try {
                    // Shizuku caches the uid from the server itself.
                    Shizuku.getUid()
                } catch (e: RemoteException) {
                    throw RuntimeException(e)
                } catch (e: SecurityException) {
                    -1
                }
            }
            uid
        }.getOrDefault(-1)
    }

    /** A human-readable setup reason, or null when nothing is missing. */
    fun reason(): String? {
        // Checks run in order: installed, then running, then granted. A "sui" provider picks
        // Sui-specific wording.
        val state = status()
        val ownProvider = state.provider == "sui"
        return when {
            !state.installed -> LocaleUtils.getString(context,
                R.string.shizuku_reason_not_installed)
            !state.running -> LocaleUtils.getString(context, if (ownProvider)
                R.string.shizuku_reason_activate else R.string.shizuku_reason_not_running)
            !state.granted -> LocaleUtils.getString(context, if (ownProvider)
                R.string.shizuku_reason_authorize_sui else
                R.string.shizuku_reason_not_granted)
            else -> null
        }
    }

    /** Asks Shizuku to show its permission prompt. */
    fun requestPermission() = running() && runCatching {
        // Uses PERMISSION_REQUEST_CODE, so the self-removing listener in requestPermission(then)
        // ignores this result, while the general listener from ensureListeners still fires.
        Shizuku.requestPermission(PERMISSION_REQUEST_CODE)
        true
    }.getOrDefault(false)

    /**
     * Checks running first, so checkSelfPermission is not called without a live binder.
     */
    fun granted() = running() && runCatching {
        Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
    }.getOrDefault(false)

    /**
     * A null binder, a failed ping or an exception all count as not running.
     */
    fun running() = runCatching {
        Shizuku.getBinder()?.pingBinder() == true
    }.getOrDefault(false)

    /** Tells both listeners that access to Shizuku may have changed. */
    fun notifyListeners() {
        onAccessChanged()
        onChanged()
    }

    fun ensureListeners() {
        // Registers the Shizuku listeners at most once per instance after the flag is set.
        if (listenersAdded) return
        listenersAdded = true
        runCatching {
            Shizuku.addBinderDeadListener {
                onAccessChanged()
                onChanged()
            }
            // A newly received binder first retires any current binding, then notifies.
            Shizuku.addBinderReceivedListener {
                disconnect()
                onAccessChanged()
                onChanged()
            }
            Shizuku.addRequestPermissionResultListener { _, _ ->
                onAccessChanged()
                onChanged()
            }
            // Notifies once after registering, so observers see the current state.
            onChanged()
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package, which reads as not
     * installed.
     */
    private fun appInstalled() = runCatching {
        context.packageManager.getApplicationInfo(PACKAGE, 0)
    }.isSuccess
    /**
     * The last reject reason, or null after a successful or reused connect.
     */
    @Volatile var connectReasonCode: String? = null
        private set

    @Volatile private var channel: ShizukuChannel? = null
    /**
     * Not volatile, because it is read and written only under guard.
     */
    private var binding: Binding? = null
    @Volatile private var listenersAdded = false

    companion object {
        const val PACKAGE = "moe.shizuku.privileged.api"
        private const val PERMISSION_REQUEST_CODE = 4601
        private const val GRANT_REQUEST_CODE = 4602
    }
}
