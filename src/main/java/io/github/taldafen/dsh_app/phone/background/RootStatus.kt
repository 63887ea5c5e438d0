/*
 * Snapshot of root check state that defaults to unchecked and disconnected, and flattens into a
 * string-keyed map.
 */
package io.github.taldafen.dsh_app.phone.background

internal data class RootStatus(
    val checked: Boolean = false,
    val available: Boolean? = null,
    val connected: Boolean = false,
    val starting: Boolean = false,
    val reasonCode: String? = null,
) {
    /**
     * Keys repeat the property names, and available and reasonCode can be null values in the map.
     */
    fun map(): Map<String, Any?> = mapOf(
        "checked" to checked,
        "available" to available,
        "connected" to connected,
        "starting" to starting,
        "reasonCode" to reasonCode,
    )
}
