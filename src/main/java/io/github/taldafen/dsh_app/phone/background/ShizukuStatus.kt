/*
 * Describes the availability of a Shizuku-style provider. `fromFacts` builds a status from raw
 * detection results, and `map` exposes the fields under fixed keys.
 */
package io.github.taldafen.dsh_app.phone.background

data class ShizukuStatus(
    val installed: Boolean,
    val running: Boolean,
    val granted: Boolean,
    val provider: String? = null,
    val appInstalled: Boolean = installed,
) {
    fun map(): Map<String, Any?> = mapOf(
        "installed" to installed,
        "running" to running,
        "granted" to granted,
        "provider" to provider,
        "appInstalled" to appInstalled,
    )

    companion object {
        const val SHIZUKU = "shizuku"
        const val SUI = "sui"

        fun fromFacts(
            shizukuInstalled: Boolean,
            suiInstalled: Boolean,
            binderLive: Boolean,
            granted: Boolean,
        ): ShizukuStatus {
            // Sui takes precedence when both are present. A live binder alone is reported as
            // Shizuku.
            val provider = when {
                suiInstalled -> SUI
                shizukuInstalled || binderLive -> SHIZUKU
                else -> null
            }
            // Permission counts only while the binder is live: granted true with binderLive false
            // gives granted false. `installed` is true for any provider or a live binder, while
            // `appInstalled` reflects Shizuku alone.
            return ShizukuStatus(
                installed = shizukuInstalled || suiInstalled || binderLive,
                running = binderLive,
                granted = binderLive && granted,
                provider = provider,
                appInstalled = shizukuInstalled,
            )
        }
    }
}
