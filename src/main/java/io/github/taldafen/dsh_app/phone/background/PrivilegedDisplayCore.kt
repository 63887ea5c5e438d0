package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import android.os.Process
import android.os.UserHandle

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

    fun handle(request: Bundle): Bundle = when (request.get("op")) {
        "probe" -> probe()
        "grantSecureSettings" -> grantSecureSettings(request)
        "destroy" -> destroy()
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

    /** Whether a display or task is still held; grantSecureSettings waits until none is. */
    fun hasResources(): Boolean = false

    fun previewDrained(): Boolean = true

    fun knowsOwner(owner: String): Boolean = scope?.owner == owner

    fun completedRelease(): HostedRelease = HostedRelease(checkNotNull(scope).owner, true, null)
}
