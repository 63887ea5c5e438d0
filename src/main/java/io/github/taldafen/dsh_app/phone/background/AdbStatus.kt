/*
 * Snapshot of the ADB state, with wirelessDebugging null when unknown, exposed as a string-keyed
 * map.
 */
package io.github.taldafen.dsh_app.phone.background

data class AdbStatus(
    val wirelessDebugging: Boolean?,
    val paired: Boolean,
    val connected: Boolean,
) {
    fun map(): Map<String, Any?> = mapOf(
        "wirelessDebugging" to wirelessDebugging,
        "paired" to paired,
        "connected" to connected,
    )
}
