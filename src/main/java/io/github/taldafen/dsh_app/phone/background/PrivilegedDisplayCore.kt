package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import android.os.Process
import android.os.UserHandle
import android.app.ActivityOptions
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.ImageReader
import java.io.ByteArrayOutputStream

/**
 * The display core inside the privileged process (shell uid 2000 by adb, uid 0 by root, or the
 * Shizuku user service). PrivilegedDisplayHost routes requests here: the shared core answers the
 * probe and the global operations; a core per owner scope holds that owner's display.
 */
internal class PrivilegedDisplayCore(
    private val context: Context,
    private val trees: PrivilegedTreeAccess,
    private val scope: HostedScope? = null,
) {
    private fun failure(code: String) = Bundle().apply { putBoolean("ok", false); putString("error", code) }

    private var destroyed = false

    /** This owner's background display, from create until release. */
    private var display: VirtualDisplay? = null
    private var created = false

    /** The preview's reader on the display's surface, while a preview is wanted. */
    private var previewReader: ImageReader? = null
    private var previewSequence = 0L
    private var previewFrame: ByteArray? = null

    fun handle(request: Bundle): Bundle = when (request.get("op")) {
        "probe" -> probe()
        "grantSecureSettings" -> grantSecureSettings(request)
        "destroy" -> destroy()
        "create" -> create(request)
        "launch" -> launch(request)
        "release" -> release()
        "preview" -> preview(request)
        else -> failure("invalidArguments")
    }

    /** Who answers: the revision the clients require, and the uid the process runs as. */
    private fun probe() = Bundle().apply {
        putBoolean("ok", true)
        putString("revision", "dsh-vdisplay-9")
        putInt("uid", Process.myUid())
        putInt("previewVersion", 1)
    }

    /** Grants WRITE_SECURE_SETTINGS to the app in the user given, as `pm grant` does. */
    private fun grantSecureSettings(request: Bundle): Bundle {
        val user = request.get("user") as? Int ?: return failure("invalidArguments")
        return try {
            context.packageManager.grantRuntimePermission(
                Proto.APP_PACKAGE, SecureSettingsGrant.PERMISSION, UserHandle.of(user),
            )
            Bundle().apply { putBoolean("ok", true) }
        } catch (e: SecurityException) {
            failure("systemOperationDenied")
        } catch (e: Exception) {
            failure("systemOperationFailed")
        }
    }

    /** Accepted more than once: the process main destroys again when its loop ends. */
    private fun destroy(): Bundle {
        destroyed = true
        return Bundle().apply { putBoolean("ok", true) }
    }

    /**
     * Creates the owner's virtual display once, sized by the viewport preset (portrait when none
     * is given), at the density of the device's screen; its content is its own.
     */
    private fun create(request: Bundle): Bundle {
        val current = display ?: run {
            // The presets of BackgroundPolicy.Viewport: portrait 720x1600, landscape 1600x720.
            val landscape = request.get(Proto.VIEWPORT_PRESET) == "landscape"
            val viewport = if (landscape) intArrayOf(1600, 720) else intArrayOf(720, 1600)
            val manager = context.getSystemService(DisplayManager::class.java) ?: return failure("deviceUnavailable")
            val created = manager.createVirtualDisplay(
                "dsh-background-" + scope?.owner, viewport[0], viewport[1],
                context.resources.displayMetrics.densityDpi, null, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
            ) ?: return failure("deviceUnavailable")
            this.created = true
            created.also { display = it }
        }
        return Bundle().apply {
            putBoolean("ok", true)
            putInt(Proto.DISPLAY_ID, current.display.displayId)
        }
    }

    /** Starts the app's launcher activity on the owner's display (created first when needed). */
    private fun launch(request: Bundle): Bundle {
        val pkg = request.get(Proto.PKG) as? String ?: return failure("invalidArguments")
        val created = create(request)
        if (created.get("ok") != true) return created
        val intent = context.packageManager.getLaunchIntentForPackage(pkg) ?: return failure("launchFailed")
        val uid = runCatching { context.packageManager.getApplicationInfo(pkg, 0).uid }.getOrNull() ?: return failure("launchFailed")
        val displayId = created.getInt(Proto.DISPLAY_ID)
        val options = ActivityOptions.makeBasic().setLaunchDisplayId(displayId)
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options.toBundle())
        } catch (e: RuntimeException) {
            return failure("launchFailed")
        }
        return Bundle().apply {
            putBoolean("ok", true)
            putInt(Proto.DISPLAY_ID, displayId)
            putString(Proto.PKG, pkg)
            putInt(Proto.TARGET_UID, uid)
            putInt(Proto.TARGET_IDENTITY_VERSION, 1)
            putString(Proto.FG_PKG, pkg)
        }
    }

    /**
     * The display's latest frame as a JPEG, newer than previewAfterSequence; "waiting" while none
     * is newer. previewEnabled false ends the preview and frees its reader.
     */
    private fun preview(request: Bundle): Bundle {
        val current = display ?: return failure("deviceUnavailable")
        if (request.get("previewEnabled") != true) {
            closePreview()
            return Bundle().apply { putBoolean("ok", true); putString("previewState", "off") }
        }
        val size = Point().also { current.display.getRealSize(it) }
        val reader = previewReader ?: ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2).also {
            previewReader = it
            current.surface = it.surface
        }
        reader.acquireLatestImage()?.use { image ->
            val plane = image.planes[0]
            val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(plane.buffer)
            val frame = Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
            val output = ByteArrayOutputStream()
            if (frame.compress(Bitmap.CompressFormat.JPEG, 80, output)) {
                previewFrame = output.toByteArray()
                previewSequence++
            }
        }
        val after = request.getLong("previewAfterSequence", -1L)
        val frame = previewFrame?.takeIf { previewSequence > after }
        return Bundle().apply {
            putBoolean("ok", true)
            putString("previewState", if (frame != null) "frame" else "waiting")
            putLong("previewSequence", previewSequence)
            putInt("previewWidth", size.x)
            putInt("previewHeight", size.y)
            frame?.let { putByteArray("previewBytes", it) }
        }
    }

    private fun closePreview() {
        display?.surface = null
        previewReader?.close()
        previewReader = null
        previewFrame = null
    }

    /** Releases the owner's display; the host then completes the release receipt. */
    private fun release(): Bundle {
        closePreview()
        display?.release()
        display = null
        return Bundle().apply { putBoolean("ok", true) }
    }

    /** Whether a display or task is still held; grantSecureSettings waits until none is. */
    fun hasResources(): Boolean = display != null

    fun previewDrained(): Boolean = previewReader == null

    fun knowsOwner(owner: String): Boolean = scope?.owner == owner

    fun completedRelease(): HostedRelease = HostedRelease(checkNotNull(scope).owner, !created, null)
}
