/*
 * Holds an install outcome: status category, optional error code, whether the command was
 * submitted and whether the result is unknown, exposed as a map by toMap.
 */
package io.github.taldafen.dsh_app.update.privileged

internal data class SelfUpdateReceipt(
    val status: String,
    val errorCode: String? = null,
    val submitted: Boolean = false,
    val outcomeUnknown: Boolean = false,
) {
    fun toMap(): Map<String, Any?> =
        mapOf(
            "status" to this.status,
            "errorCode" to this.errorCode,
            "submitted" to this.submitted,
            "outcomeUnknown" to this.outcomeUnknown,
        )
}
