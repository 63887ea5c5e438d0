package io.github.taldafen.dsh_app.phone.a11y

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

/**
 * Keeps the app's accessibility service enabled after an update (A11yKeeper\$Receiver on
 * MY_PACKAGE_REPLACED) and before a kept privileged channel is restored (PrivilegedKeepJob). It
 * writes the secure settings itself, so it works only once WRITE_SECURE_SETTINGS was granted.
 */
object A11yKeeper {
    const val SERVICE = "io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService"

    /** True when the service is in the enabled list afterwards. */
    fun ensureAccessibilityService(context: Context): Boolean {
        if (context.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val resolver = context.contentResolver
        val service = ComponentName(context.packageName, SERVICE)
        val enabled = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).orEmpty()
            .split(':').filter { it.isNotEmpty() }
        if (enabled.none { ComponentName.unflattenFromString(it) == service }) {
            Settings.Secure.putString(
                resolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                (enabled + service.flattenToString()).joinToString(":"),
            )
        }
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        return true
    }
}
