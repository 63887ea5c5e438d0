/*
 * Runs as a binder service in a separate privileged process and installs an update APK for the
 * app, accepting calls only from the app's own uid. A client sends "probe" to learn the service
 * instance and whether it is busy, then "start" with the APK as a file descriptor, then "poll"
 * until the receipt reports done. start claims the single requestId under guard and gives the work
 * to a background thread, which copies, verifies and pipes the APK into an installer process while
 * a deadline thread may cancel it. The shared fields process, dispatched and result decide which
 * outcome polling reports. The process exits after an install ends, on a terminal transaction
 * while idle, or after eight minutes.
 */
package io.github.taldafen.dsh_app.update.privileged

import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants

import androidx.annotation.Keep

import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.system.exitProcess

import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdaterKt.stableSelfUpdateFailure
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerServiceKt.updateBundle
import io.github.taldafen.dsh_app.update.privileged.SelfUpdatePolicy.fail
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateTempFilesKt.cleanupSelfUpdateDirectories
import unnamed.IdGenerator

@Keep
class SelfUpdateInstallerService(
    private val context: Context
) : ISelfUpdateInstaller.Stub() {

    /**
     * exchange accepts binder calls only from this uid, and start derives the required user id
     * from it.
     */
    private val appUid: Int = context.applicationInfo.uid

    /**
     * Identifier of this service object; start and poll must echo it, so a client talking to a
     * different service object gets identityChanged instead of that object's state.
     */
    private val instance = IdGenerator.uuidV7()
    /**
     * Lock that orders claiming requestId, starting the installer process and the deadline's
     * timeout, so a timeout cannot slip between the timedOut check and the process start.
     */
    private val guard = Any()
    /**
     * Set once the installer process is started; after that a failure can no longer show that
     * nothing was installed, so the receipt becomes unknown.
     */
    private val dispatched = AtomicBoolean(false)
    @Volatile private var process: Process? = null
    /**
     * Set by the first start and never cleared, so one service object handles at most one install
     * and reports busy from then on.
     */
    @Volatile private var requestId: String? = null
    /**
     * Receipt returned by poll; null means the install thread has not finished.
     */
    @Volatile private var result: SelfUpdateReceipt? = null

    init {
        Thread({ lifetimeLimit() }, "dsh-update-service-lifetime")
            .apply { isDaemon = true }
            .start()
    }

    /**
     * Hard cap of 480 seconds (eight minutes): even an interrupted sleep falls through to killing
     * the installer and exiting.
     */
    private fun lifetimeLimit() {
        try {
            Thread.sleep(480_000)
        } catch (e: InterruptedException) {
        }
        runCatching { process?.destroyForcibly() }
        exitProcess(0)
    }

    /**
     * Waits at most two seconds; null means the installer was still running at that point.
     */
    private fun waitForExit(process: Process): Int? {
        return if (process.waitFor(2, TimeUnit.SECONDS)) process.exitValue() else null
    }

    /**
     * Each close is wrapped separately, so one failing stream does not stop the others or the
     * forced kill.
     */
    private fun closeStreamsAndDestroy(process: Process) {
        runCatching { process.inputStream.close() }
        runCatching { process.outputStream.close() }
        runCatching { process.errorStream.close() }
        runCatching { process.destroyForcibly() }
    }

    /**
     * Copies the APK from pfd into a fresh private directory, checks it, and streams it to the
     * installer process, returning the receipt built by the stream exchange; failures are thrown
     * for start to turn into receipts.
     */
    private fun runInstall(
        pfd: ParcelFileDescriptor,
        size: Long,
        expected: String,
        versionCode: Long,
        userId: Int,
        timedOut: AtomicBoolean,
    ): SelfUpdateReceipt {
        val root = File("/data/local/tmp")
        // Removes earlier self-update directories first, so leftovers from a killed run do not
        // pile up.
        cleanupSelfUpdateDirectories(root)
        val dir = File(root, "dsh-self-update-${UUID.randomUUID()}")
        // mkdir fails if the random name already exists, which is reported as storage.
        if (!dir.mkdir()) fail("storage")
        // Mode 0700: only the owner can list or enter the directory.
        Os.chmod(dir.path, 0b111_000_000)
        val base = File(dir, "base.apk")
        try {
            // O_EXCL makes the open fail if base.apk already exists rather than writing into it;
            // the file is created with mode 0600.
            val outFd = Os.open(
                base.path,
                OsConstants.O_WRONLY or OsConstants.O_CREAT or
                    OsConstants.O_EXCL or OsConstants.O_CLOEXEC,
                0b110_000_000
            )
            try {
                ParcelFileDescriptor.AutoCloseInputStream(pfd).use { input ->
                    FileOutputStream(outFd).use { output ->
                        SelfUpdatePolicy.copyVerified(input, output, size, expected)
                        // Flushes the copied bytes to disk before the file is read back and
                        // hashed.
                        output.fd.sync()
                    }
                }
            } finally {
                Os.close(outFd)
            }
            // Drops write permission, leaving the file readable by its owner only, before the
            // checks run.
            Os.chmod(base.path, 0b100_000_000)

            SelfUpdatePolicy.requireIdentity(android.os.Process.myUid())
            // The snapshot is hashed again, the APK validated against versionCode and the path
            // rechecked, all before any installer starts; use closes the snapshot on every exit.
            SelfUpdateSnapshot(base, size).use { snapshot ->
                snapshot.verifyHash(expected)
                SelfUpdateApks(context).validate(base, versionCode)
                snapshot.verifyPath()
                val argv = SelfUpdatePolicy.installArgv(userId, size)
                val builder = ProcessBuilder(argv)
                // The installer gets a cleared environment holding only these three variables, so
                // nothing inherited from the launching environment reaches it.
                builder.environment().clear()
                builder.environment().putAll(
                    mapOf(
                        "PATH" to "/system/bin:/system/xbin",
                        "ANDROID_ROOT" to "/system",
                        "ANDROID_DATA" to "/data"
                    )
                )
                // Merging stderr into stdout leaves one output stream for the exchange to read.
                builder.redirectErrorStream(true)
                // Under guard: if the deadline already fired, no process is started and the
                // outcome is unknown; otherwise dispatched and process are set before the deadline
                // can inspect them.
                val startedProcess = synchronized(guard) {
                    if (timedOut.get()) throw SelfUpdateException("outcomeUnknown")
                    dispatched.set(true)
                    builder.start().also { process = it }
                }
                // Feeds the snapshot to the installer's stdin and reads its output; the trailing
                // lambda is what the exchange calls to close the streams and kill the process.
                return SelfUpdateStreams.exchange(
                    snapshot.input(),
                    size,
                    expected,
                    startedProcess.inputStream,
                    startedProcess.outputStream,
                    exitCode = { waitForExit(startedProcess) },
                ) { closeStreamsAndDestroy(startedProcess) }
            }
        } finally {
            // Runs on success and failure alike; the file is removed first because deleting a
            // non-empty directory fails.
            base.delete()
            dir.delete()
        }
    }

    /**
     * Deadline of 180 seconds for the whole install. Marking timedOut and killing under guard
     * pairs with runInstall's check, and closing data ends reads from the client's descriptor. The
     * interrupt sent when the install completes ends the watch without action.
     */
    private fun deadlineWatch(
        completed: AtomicBoolean,
        timedOut: AtomicBoolean,
        data: ParcelFileDescriptor,
    ) {
        try {
            Thread.sleep(180_000)
            if (!completed.get()) {
                synchronized(guard) {
                    timedOut.set(true)
                    runCatching { process?.destroyForcibly() }
                }
                runCatching { data.close() }
            }
        } catch (e: InterruptedException) {}
    }

    /**
     * The 1.5-second delay gives the client time to poll the final result before the process
     * exits.
     */
    private fun exitAfterDelay() {
        try {
            Thread.sleep(1_500)
        } catch (e: InterruptedException) {
        }
        exitProcess(0)
    }

    /**
     * Validates the arguments, claims the request and returns done=false at once; the install runs
     * on a daemon thread that stores its receipt in result.
     */
    private fun start(input: Bundle, data: ParcelFileDescriptor): Bundle {
        val start = input.getString("requestId") ?: fail("invalidArguments")
        // The id must survive a UUID round trip unchanged, so any non-canonical spelling, such as
        // uppercase hex, is rejected.
        if (runCatching { UUID.fromString(start).toString() }.getOrNull() != start) {
            fail("invalidArguments")
        }
        // A missing size or versionCode reads as -1; versionCode is rejected below.
        val size = input.getLong("size", -1)
        val versionCode = input.getLong("versionCode", -1)
        val expected = SelfUpdatePolicy.digest(input.getString("sha256") ?: "")
        val userId = input.getInt("userId", -1)
        // The Android user id is the app uid divided by the per-user uid range.
        if (userId != appUid / 100000 || versionCode <= 0) {
            fail("invalidArguments")
        }
        // The result is discarded: the call runs before requestId is claimed, so anything it
        // throws rejects the request while the service stays free.
        SelfUpdatePolicy.installArgv(userId, size)

        synchronized(guard) {
            if (requestId != null) throw SelfUpdateException("busy")
            requestId = start
        }
        Thread({
            val timedOut = AtomicBoolean(false)
            val completed = AtomicBoolean(false)
            val watch = Thread({ deadlineWatch(completed, timedOut, data) }, "dsh-update-install-deadline")
                .apply { isDaemon = true }
            watch.start()
            try {
                result = runInstall(data, size, expected, versionCode, userId, timedOut)
                // If the deadline fired, even a returned receipt is replaced by unknown, since the
                // installer was killed at an unknown point.
                if (timedOut.get()) {
                    result = SelfUpdatePolicy.unknown()
                }
            } catch (exception: Exception) {
                // A failure before the installer started and without a timeout means nothing was
                // installed, so the stable code is reported: unavailable and storage keep their
                // own status, any other code becomes invalid.
                result = if (!dispatched.get() && !timedOut.get()) {
                    val code = stableSelfUpdateFailure(exception).code
                    SelfUpdateReceipt(
                        status = when (code) {
                            "unavailable" -> "unavailable"
                            "storage" -> "storage"
                            else -> "invalid"
                        },
                        errorCode = code,
                    )
                } else {
                    SelfUpdatePolicy.unknown()
                }
            } finally {
                // completed stops the deadline from acting even if its interrupt arrives late.
                completed.set(true)
                watch.interrupt()
                runCatching { data.close() }
                Thread({ exitAfterDelay() }, "dsh-update-service-exit")
                    .apply { isDaemon = true }
                    .start()
            }
        }, "dsh-update-install").apply { isDaemon = true }.start()
        return updateBundle(Collections.singletonMap("done", false))
    }

    /**
     * Single binder entry point, dispatching on op. Any exception becomes an unavailable receipt
     * with done=true, carrying a SelfUpdateException's code or unavailable otherwise.
     */
    override fun exchange(
        request: Bundle,
        data: ParcelFileDescriptor?,
    ): Bundle {
        if (Binder.getCallingUid() != appUid) {
            data?.close()
            throw SecurityException("identityChanged")
        }
        // A revision mismatch is answered, not thrown, as an unavailable protocolMismatch receipt
        // with no done key.
        if (request.getString("revision") != "dsh-self-update-1") {
            data?.close()
            val receipt = SelfUpdateReceipt("unavailable", "protocolMismatch")
            return updateBundle(receipt.toMap())
        }
        try {
            SelfUpdatePolicy.requireIdentity(android.os.Process.myUid())
            return when (request.getString("op")) {
                "probe" -> {
                    data?.close()
                    updateBundle(
                        mapOf(
                            "revision" to "dsh-self-update-1",
                            "instance" to instance,
                            "uid" to android.os.Process.myUid(),
                            "busy" to (synchronized(guard) { requestId != null })
                        )
                    )
                }
                "start" -> {
                    if (request.getString("instance") != instance) {
                        throw SelfUpdateException("identityChanged")
                    }
                    if (data == null) throw SelfUpdateException("invalidArguments")
                    start(request, data)
                }
                "poll" -> {
                    data?.close()
                    // A poll must name both this instance and the claimed request.
                    if (request.getString("instance") != instance ||
                        request.getString("requestId") != requestId
                    ) {
                        throw SelfUpdateException("identityChanged")
                    }
                    // The trailing map overrides any done key in the receipt: a stored receipt
                    // yields its fields plus done=true, and no receipt yields only done=false.
                    updateBundle(
                        (result?.toMap() ?: Collections.singletonMap("done", false)) +
                            Collections.singletonMap("done", result != null)
                    )
                }
                else -> throw SelfUpdateException("invalidArguments")
            }
        } catch (exception: Exception) {
            runCatching { data?.close() }
            val code = (exception as? SelfUpdateException)?.code ?: "unavailable"
            val receipt = SelfUpdateReceipt("unavailable", code)
            return updateBundle(receipt.toMap() + Collections.singletonMap("done", true))
        }
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Accepted from the app uid or this process's own uid; while a request is claimed it
        // returns true without exiting, so a running or finished install is not cut short.
        if (code == TERMINAL_CODE) {
            val uid = Binder.getCallingUid()
            if (uid != appUid && uid != android.os.Process.myUid()) {
                throw SecurityException("identityChanged")
            }
            data.enforceInterface("io.github.taldafen.dsh_app.update.privileged.ISelfUpdateInstaller")
            if (synchronized(guard) { requestId != null }) return true
            exitProcess(0)
        }
        return super.onTransact(code, data, reply, flags)
    }

    companion object {
        // The bodies of this class's lambdas under the names the merged task classes call them by.
        @JvmStatic
        fun runDeferred(service: SelfUpdateInstallerService) = service.lifetimeLimit()

        @JvmStatic
        fun handleProcess(service: SelfUpdateInstallerService, process: Process): Int? = service.waitForExit(process)

        @JvmStatic
        fun reset(service: SelfUpdateInstallerService) = service.exitAfterDelay()

        @JvmStatic
        fun installFromDescriptor(
            completed: AtomicBoolean,
            service: SelfUpdateInstallerService,
            timedOut: AtomicBoolean,
            data: ParcelFileDescriptor,
        ) = service.deadlineWatch(completed, timedOut, data)

        // Transaction that ends the service process while no install is running.
        private const val TERMINAL_CODE = 16777115
    }
}
