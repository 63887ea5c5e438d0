
package io.github.taldafen.dsh_app.update.privileged

import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdaterKt.stableSelfUpdateFailure
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateTempFilesKt.cleanupSelfUpdateDirectories

/**
 * What the "dsh/update" channel drives for a privileged self-update: prepare pins and checks the
 * APK and opens the adb or Shizuku transport, install hands it to the package manager there, and
 * reconcile tells afterwards what became of a recorded install.
 */
class PrivilegedSelfUpdater(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val apks = SelfUpdateApks(this.context)
    private val preferences: SharedPreferences =
        this.context.getSharedPreferences("dsh_self_update", Context.MODE_PRIVATE)
    /** True while an install command is out, so reconcile reports it as pending. */
    private val commandPending = AtomicBoolean(false)

    /** The Shizuku state and whether adb pairing files exist. */
    fun status(): Map<String, Any?> {
        val home = File(context.filesDir, "phone-adb")
        val paired = File(home, "paired").isFile && File(home, "adbkey.pk8").isFile &&
            File(home, "adbkey.crt").isFile
        return mapOf(
            "shizuku" to SelfUpdateShizuku.status(context),
            "adbPaired" to paired,
            "pending" to (load()?.state),
        )
    }

    /** True once the Shizuku permission request is queued. */
    fun requestShizukuPermission(): Boolean = SelfUpdateShizuku.requestPermission()

    /**
     * Copies the APK at path (which must lie directly in the cache directory) into a private
     * snapshot, checks its digest and identity against the installed app, and connects the chosen
     * backend. The caller closes the result.
     */
    @Throws(SelfUpdateException::class)
    fun prepare(path: String, sha256: String, versionCode: Long, backend: String, port: Int?): PreparedSelfUpdate {
        var directory: File? = null
        var snapshot: SelfUpdateSnapshot? = null
        var transport: SelfUpdateTransport? = null
        try {
            val digest = SelfUpdatePolicy.digest(sha256)
            val root = context.cacheDir
            cleanupSelfUpdateDirectories(root)
            val input = SelfUpdatePolicy.inputFile(path, root)
            val size = input.length()
            val dir = File(root, "dsh-self-update-${UUID.randomUUID()}")
            if (!dir.mkdir()) SelfUpdatePolicy.fail("storage")
            directory = dir
            val copy = File(dir, "base.apk")
            FileInputStream(input).use { source ->
                FileOutputStream(copy).use { target ->
                    SelfUpdatePolicy.copyVerified(source, target, size, digest)
                    target.fd.sync()
                }
            }
            val pinned = SelfUpdateSnapshot(copy, size)
            snapshot = pinned
            pinned.verifyHash(digest)
            val candidate = apks.validate(copy, versionCode)
            pinned.verifyPath()
            val opened: SelfUpdateTransport = when (backend) {
                "adb" -> SelfUpdateAdb.connect(context, port)
                "shizuku" -> SelfUpdateShizuku.connect(context) ?: SelfUpdatePolicy.fail("connectFailed")
                else -> SelfUpdatePolicy.fail("invalidArguments")
            }
            transport = opened
            opened.verifyIdentity()
            return PreparedSelfUpdate(
                candidate.versionName ?: versionCode.toString(),
                candidate.versionCode,
                digest,
                backend,
                opened.uid,
                this,
                pinned,
                candidate,
                opened,
                System.nanoTime(),
            ) { dir.delete() }
        } catch (e: Exception) {
            runCatching { transport?.close() }
            runCatching { snapshot?.close() }
            directory?.let { dir ->
                File(dir, "base.apk").delete()
                dir.delete()
            }
            if (e is InterruptedException) Thread.currentThread().interrupt()
            throw stableSelfUpdateFailure(e)
        }
    }

    /**
     * Hands a prepared update, once, to the package manager behind its transport. The pending
     * record is written before the command goes out, so a restart in between can be reconciled.
     */
    @Throws(SelfUpdateException::class)
    fun install(update: PreparedSelfUpdate): Map<String, Any?> {
        if (update.owner !== this || update.closed.get()) SelfUpdatePolicy.fail("invalidArguments")
        if (!update.consumed.compareAndSet(false, true)) SelfUpdatePolicy.fail("busy")
        val age = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - update.createdNanos)
        if (age > SelfUpdatePolicy.PREPARED_TTL_MS) SelfUpdatePolicy.fail("expired")
        val transport = update.transport
        transport.verifyIdentity()
        update.snapshot.verifyHash(update.sha256)
        save(
            SelfUpdatePending(
                "pending",
                update.versionCode,
                update.sha256,
                update.identity.signers,
                update.snapshot.size,
            ),
        )
        commandPending.set(true)
        val receipt = try {
            update.submitted.set(true)
            transport.install(update, Process.myUid() / 100000, UUID.randomUUID().toString())
        } finally {
            commandPending.set(false)
        }
        // A clear refusal is recorded as failed; success and unknown stay pending until
        // reconcile sees the installed package.
        if (receipt.status != "success" && !receipt.outcomeUnknown) {
            load()?.let { save(it.copy(state = "failed")) }
        }
        return receipt.toMap()
    }

    /**
     * Compares the recorded install with the installed package: installed, superseded, failed,
     * pending or unknown ("none" when nothing is recorded). Only unknown can be acknowledged.
     */
    fun reconcile(): Map<String, Any?> {
        val pending = load() ?: return mapOf("state" to "none", "canAcknowledge" to false)
        val state = try {
            val installed = apks.installedSnapshot()
            val observedSize = installed.source.takeIf { it.isFile }?.length()
            val reusable = SelfUpdateRecovery.canReuseInstalled(
                pending,
                installed.identity,
                observedSize,
                installed.lastUpdateTime,
            )
            // Hashing the installed APK is needed only when the recorded check cannot be reused
            // and the size already fits.
            val observedHash = if (!reusable && observedSize == pending.size) {
                FileInputStream(installed.source).use { SelfUpdatePolicy.hash(it) }
            } else {
                null
            }
            val state = SelfUpdateRecovery.state(
                pending,
                installed.identity,
                observedSize,
                observedHash,
                commandPending.get(),
                installed.lastUpdateTime,
            )
            when (state) {
                "installed" -> save(pending.copy(state = "installed", verifiedLastUpdateTime = installed.lastUpdateTime))
                "superseded" -> clear()
            }
            state
        } catch (e: Exception) {
            "unknown"
        }
        return mapOf(
            "state" to state,
            "versionCode" to pending.versionCode,
            "canAcknowledge" to (state == "unknown"),
        )
    }

    /** Forgets a recorded install whose outcome stays unknown, after the user confirmed it. */
    fun acknowledgeUnknown(): Map<String, Any?> {
        val current = reconcile()
        if (current["state"] != "unknown") return current
        clear()
        return mapOf("state" to "acknowledged", "versionCode" to current["versionCode"], "canAcknowledge" to false)
    }

    private fun load(): SelfUpdatePending? {
        val state = preferences.getString("state", null) ?: return null
        return SelfUpdatePending(
            state,
            preferences.getLong("versionCode", 0),
            preferences.getString("sha256", null),
            preferences.getStringSet("signers", emptySet())?.toSet() ?: emptySet(),
            preferences.getLong("size", 0),
            preferences.getLong("verifiedLastUpdateTime", 0),
        )
    }

    private fun save(pending: SelfUpdatePending) {
        preferences.edit()
            .putString("state", pending.state)
            .putLong("versionCode", pending.versionCode)
            .putString("sha256", pending.sha256)
            .putStringSet("signers", pending.signers)
            .putLong("size", pending.size)
            .putLong("verifiedLastUpdateTime", pending.verifiedLastUpdateTime)
            .commit()
    }

    private fun clear() {
        preferences.edit().clear().commit()
    }
}
