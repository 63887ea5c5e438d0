/*
 * Holds the state of one shell job and turns it into the same keys a failure map uses, plus jobId
 * and done.
 */
package io.github.taldafen.dsh_app.phone.shell

data class ShellSnapshot(
    val jobId: String,
    val started: Boolean,
    val done: Boolean,
    val stdout: String,
    val stderr: String,
    val exitCode: Int?,
    val timedOut: Boolean,
    val cancelled: Boolean,
    val truncated: Boolean,
    val errorCode: String?,
) {
    /**
     * "ok" is derived: it is true only when errorCode is null, and every other field is copied
     * under its own name.
     */
    fun map(): Map<String, Any?> = mapOf(
        "ok" to (errorCode == null),
        "jobId" to jobId,
        "started" to started,
        "done" to done,
        "stdout" to stdout,
        "stderr" to stderr,
        "exitCode" to exitCode,
        "timedOut" to timedOut,
        "cancelled" to cancelled,
        "truncated" to truncated,
        "errorCode" to errorCode,
    )
}
