package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import java.util.concurrent.Executors
import java.util.concurrent.Future
import unnamed.newThread

/**
 * The app-wide controller of background mode: owns the adb, root and Shizuku starters, the kept
 * mode (PrivilegedKeepState, saved in the prefs "phone-privileged-keep") and the WRITE_SECURE_SETTINGS
 * grant. One per process, from Companion.get(context).
 */
class BackgroundControl private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val worker = Executors.newSingleThreadExecutor { newThread(it, "dsh-privileged", true) }
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    private fun changed() {
        for (listener in listeners) runCatching { listener() }
    }

    val adb = AdbStarter(context, ::changed)
    val root = RootStarter(context, ::changed)
    internal val shizuku = ShizukuStarter(context, ::changed, ::changed)

    internal val keep: PrivilegedKeepState = prefs.getString(KEPT_MODE, "off").orEmpty().let { kept ->
        // Restored only when the saved kept mode is also the selected one.
        val selected = prefs.getString(MODE, kept).orEmpty()
        PrivilegedKeepState(selected, kept == selected, prefs.getBoolean(SAVED, kept != "off"))
    }

    init {
        shizuku.ensureListeners()
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    /**
     * Reconnects the kept mode's channel on the worker; null when nothing is kept or a restore is
     * already running or backing off.
     */
    fun restoreKeptChannel(): Future<PrivilegedChannel>? {
        val ticket = keep.begin(SystemClock.elapsedRealtime()) ?: return null
        return worker.submit<PrivilegedChannel> {
            var channel: PrivilegedChannel? = null
            var reason: String? = null
            try {
                channel = connect(ticket.mode) { keep.current(ticket) }
                if (channel == null) reason = failureReason(ticket.mode)
            } catch (e: Exception) {
                reason = "connectFailed"
            } finally {
                keep.complete(ticket, channel != null, reason, false, SystemClock.elapsedRealtime())
                changed()
            }
            channel
        }
    }

    /** Connects by the mode given: adb (optionally on a known local port), root or Shizuku. */
    fun connect(mode: String, localPort: Int? = null, mayStart: () -> Boolean = { true }): PrivilegedChannel? =
        when (mode) {
            "adb" -> adb.connect(localPort, null, mayStart)
            "root" -> root.start(mayStart)
            "shizuku", "sui" -> shizuku.connect(null, mayStart)
            else -> null
        }

    private fun failureReason(mode: String): String? = when (mode) {
        "root" -> root.status().reasonCode ?: "rootStartFailed"
        "shizuku", "sui" -> shizuku.connectReasonCode ?: "connectFailed"
        else -> "connectFailed"
    }

    /** adbConnect: the adb channel and the reason it is missing. */
    fun adbConnect(localPort: Int?, mayStart: () -> Boolean = { true }): Map<String, Any?> {
        val channel = adb.connect(localPort, null, mayStart)
        return mapOf("ok" to (channel != null), "reason" to adb.reason())
    }

    /** Starts Wireless debugging discovery and posts the notification that takes the code. */
    fun adbStartPairing(): Map<String, Any?> {
        val result = adb.startPairing()
        runCatching { AdbPairingNotification.INSTANCE.show(context) }
        return result
    }

    fun adbPair(code: String, localPort: Int?): Map<String, Any?> {
        val result = adb.pair(code, localPort)
        if (result["ok"] == true) runCatching { AdbPairingNotification.INSTANCE.dismiss(context) }
        return result
    }

    /** The code typed into the pairing notification; the result replaces the notification. */
    fun adbPairFromNotification(code: String): Future<Map<String, Any?>> = worker.submit<Map<String, Any?>> {
        val result = adb.pair(code, null)
        AdbPairingNotification.INSTANCE.`showResult$android_app_arm64Release`(context, result)
        result
    }

    /**
     * Selects the background mode: the other paths' channels are closed, and the selected one is
     * connected while the call is still allowed. The status answers.
     */
    fun setBackgroundMode(mode: String, allowed: () -> Boolean): Map<String, Any?> {
        val selected = PrivilegedPathPolicy.INSTANCE.canonicalMode(mode, shizuku.status().provider) ?: "off"
        // With background mode off no task keeps its background display: released before the channels close.
        if (selected == "off") for (taskId in displays.keys.toList()) endTask(taskId)
        if (selected != "adb") adb.disconnect()
        if (selected != "root") root.disconnect()
        if (selected != "shizuku" && selected != "sui") shizuku.disconnect()
        if (selected != "off" && allowed()) connect(selected, null, allowed)
        return status()
    }

    /** prepareRoot: starts the root worker (su asks the user) while allowed; the root status answers. */
    fun prepareRoot(allowed: () -> Boolean): Map<String, Any?> {
        root.start(allowed)
        return root.status().map()
    }

    /** Asks Shizuku (or Sui) for its permission; once granted, the selected mode connects. */
    fun requestShizukuPermission(provider: String): Boolean = shizuku.requestPermission {
        if (keep.mode == provider) worker.execute { connect(provider) }
    }

    fun cancelUnwantedPending() {
        adb.cancelUnwantedPending()
        root.cancelUnwantedPending()
        shizuku.cancelUnwantedPending()
    }

    /** A root start still waiting is given up once root is no longer the selected mode. */
    fun cancelRootSelection() {
        root.cancelUnwantedPending()
    }

    fun status(): Map<String, Any?> = mapOf(
        "mode" to keep.mode,
        "adb" to adb.status().map(),
        "root" to root.status().map(),
        "shizuku" to shizuku.status().map(),
        "keep" to keep.map(true),
    )

    /**
     * Changes the kept mode. A null ticket refuses the change, with the reason code second; a
     * ticket is then resolved by persistKeep.
     */
    internal fun changeKeep(mode: String, enabled: Boolean): Pair<PrivilegedKeepState.Ticket?, String?> {
        if (enabled && mode !in PrivilegedKeepState.MODES) return null to "invalidArguments"
        // Only the selected mode can be kept.
        if (enabled && keep.mode != mode) return null to "modeMismatch"
        return keep.configure(if (enabled) mode else "off") to null
    }

    internal fun keepFailure(reason: String?): Map<String, Any?> =
        keep.map(true) + mapOf("ok" to false, "reasonCode" to reason)

    /** Selecting another mode drops the kept one; the ticket saves that. */
    internal fun clearKeepForMode(mode: String): PrivilegedKeepState.Ticket? {
        val kept = keep.keptMode
        keep.select(mode)
        prefs.edit().putString(MODE, mode).apply()
        return if (kept != "off" && kept != mode) keep.configure("off") else null
    }

    internal fun clearKeep(): PrivilegedKeepState.Ticket? =
        if (keep.keptMode == "off") null else keep.configure("off")

    /**
     * Saves the ticket's kept mode and schedules (or cancels) the restore after reboot and update;
     * false when the ticket is stale or the save failed.
     */
    internal fun persistKeep(ticket: PrivilegedKeepState.Ticket): Boolean {
        if (!keep.saving(ticket)) return false
        val saved = prefs.edit()
            .putString(MODE, keep.mode)
            .putString(KEPT_MODE, ticket.mode)
            .putBoolean(SAVED, true)
            .commit()
        if (!keep.saved(ticket, saved)) return false
        changed()
        return true
    }

    /**
     * Grants WRITE_SECURE_SETTINGS to this app through the first privileged path that can; the
     * reply names the path, and the adb command for a manual grant when none can.
     */
    fun grantSecureSettings(accessibilityGranted: Boolean = granted()): Map<String, Any?> {
        val shizukuStatus = shizuku.status()
        val rootStatus = root.status()
        val path = SecureSettingsGrant.INSTANCE.privilegedPath(
            accessibilityGranted, shizukuStatus, adb.status(), rootStatus.connected, rootStatus.available == true,
        )
        var ok = path == SecureSettingsGrant.GRANTED
        var attempt: SecureSettingsGrant.Attempt? = null
        when (path) {
            SecureSettingsGrant.ROOT -> {
                val executed = root.grantSecureSettings()
                ok = executed && granted()
                attempt = if (executed) SecureSettingsGrant.Attempt.EXECUTED else SecureSettingsGrant.Attempt.FAILED
            }
            SecureSettingsGrant.ADB, SecureSettingsGrant.SHIZUKU, SecureSettingsGrant.SUI -> {
                val channel = connect(if (path == SecureSettingsGrant.ADB) "adb" else path)
                val reply = channel?.execute(Bundle().apply {
                    putString("op", "grantSecureSettings")
                    putInt("user", android.os.Process.myUid() / 100000)
                })
                attempt = SecureSettingsGrant.INSTANCE.attempt(reply?.get("ok") == true, reply?.getString("error") ?: "deviceUnavailable")
                ok = attempt == SecureSettingsGrant.Attempt.EXECUTED && granted()
            }
        }
        val reason = attempt?.let { SecureSettingsGrant.INSTANCE.failureReason(ok, it) }
        return mapOf(
            "ok" to ok,
            "path" to path,
            "reason" to reason?.let { context.getString(it) },
            "command" to SecureSettingsGrant.INSTANCE.command(context.packageName),
        )
    }

    private fun granted() =
        context.checkSelfPermission(SecureSettingsGrant.PERMISSION) == PackageManager.PERMISSION_GRANTED

    /** Closes the channel on a task interrupt unless its mode keeps it (root). */
    fun finishInterrupt(mode: String) {
        val closes = `BackgroundControl$finishInterrupt$2`(PrivilegedPathPolicy.INSTANCE)
        if (closes.invoke(mode)) when (mode) {
            "adb" -> adb.disconnect()
            "shizuku", "sui" -> shizuku.disconnect()
        }
    }

    /** The preview targets of the background displays, by task; a display registers its own while it lasts. */
    private val previewTargets = java.util.concurrent.ConcurrentHashMap<Long, BackgroundPreviewTarget>()

    /** The preview target of the task's background display, or null when it has none. */
    fun previewTarget(taskId: Long): BackgroundPreviewTarget? = previewTargets[taskId]

    internal fun registerPreview(target: BackgroundPreviewTarget) {
        previewTargets[target.taskId] = target
    }

    internal fun unregisterPreview(target: BackgroundPreviewTarget) {
        previewTargets.remove(target.taskId, target)
    }

    /** The background displays open for tasks, by task. */
    private val displays = java.util.concurrent.ConcurrentHashMap<Long, BackgroundDisplay>()

    internal fun registerDisplay(display: BackgroundDisplay) {
        displays[display.taskId] = display
    }

    /** The task ended: its background display is released; false when it had none or the release failed. */
    fun endTask(taskId: Long): Boolean {
        val display = displays.remove(taskId) ?: return false
        return runCatching { display.release() }.getOrDefault(false)
    }

    /** The selected mode's channel lent to one phone self-check at a time; [release] gives it back. */
    class SelfCheckBorrow internal constructor(val mode: String, val channel: PrivilegedChannel, private val owner: BackgroundControl) {
        fun release() {
            synchronized(owner) { if (owner.selfCheckBorrow === this) owner.selfCheckBorrow = null }
        }
    }

    private var selfCheckBorrow: SelfCheckBorrow? = null

    /** Lends the selected mode's channel to a self-check; null when none connects or one is lent already. */
    internal fun tryBorrowSelfCheck(): SelfCheckBorrow? {
        synchronized(this) { if (selfCheckBorrow != null) return null }
        val mode = keep.mode
        val channel = connect(mode) ?: return null
        synchronized(this) {
            if (selfCheckBorrow != null) return null
            return SelfCheckBorrow(mode, channel, this).also { selfCheckBorrow = it }
        }
    }

    /** How many background requests the selected mode's channel runs at once (0 when it is not connected). */
    internal fun parallelism(): Parallelism =
        Parallelism(minOf(connect(keep.mode) { false }?.backgroundLimit ?: 0, prefs.getInt(PARALLEL_LIMIT, Int.MAX_VALUE)))

    /** Caps how many background requests run at once; null removes the cap. Kept in prefs. */
    internal fun setBackgroundParallelLimit(limit: Any?): Map<String, Any?> {
        val value = (limit as? Number)?.toInt()
        if (limit != null && (value == null || value < 1)) return mapOf("ok" to false, "reason" to "invalid")
        val saved = prefs.edit().apply { if (value == null) remove(PARALLEL_LIMIT) else putInt(PARALLEL_LIMIT, value) }.commit()
        if (saved) changed()
        return mapOf("ok" to saved, "limit" to value, "effectiveLimit" to parallelism().effectiveLimit)
    }

    /** The background display's viewport preset (BackgroundPolicy.Viewport), portrait until one is set. */
    val backgroundViewport: String
        get() = prefs.getString(VIEWPORT, null) ?: BackgroundPolicy.Viewport.PORTRAIT.preset

    /** Keeps the given preset ("portrait" or "landscape"); any other value is rejected as invalid. */
    fun setBackgroundViewport(preset: Any?): Map<String, Any?> {
        val viewport = BackgroundPolicy.Viewport.parse(preset) ?: return mapOf("ok" to false, "reason" to "invalid")
        val saved = prefs.edit().putString(VIEWPORT, viewport.preset).commit()
        if (saved) changed()
        return mapOf("ok" to saved, "preset" to viewport.preset)
    }

    class Parallelism(val effectiveLimit: Int)

    companion object {
        const val PREFS = "phone-privileged-keep"
        private const val MODE = "mode"
        private const val KEPT_MODE = "keptMode"
        private const val SAVED = "saved"
        private const val PARALLEL_LIMIT = "parallelLimit"
        private const val VIEWPORT = "viewport"

        @Volatile private var instance: BackgroundControl? = null

        fun get(context: Context): BackgroundControl = instance ?: synchronized(this) {
            instance ?: BackgroundControl(context.applicationContext ?: context).also { instance = it }
        }
    }
}
