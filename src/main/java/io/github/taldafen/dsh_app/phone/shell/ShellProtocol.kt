/*
 * Holds the limits and checks of the shell protocol and the revision that ShellLink adds to every
 * call. commandError and timeoutError return an error code, or null when the input passes; failure
 * builds the result map of a call that did not succeed.
 */
package io.github.taldafen.dsh_app.phone.shell

object ShellProtocol {
    const val TAG = "dsh.android-shell"
    const val REVISION = "dsh.android-shell.v1"
    const val DEFAULT_TIMEOUT_MS = 30_000L
    const val MAX_TIMEOUT_MS = 60_000L
    const val MAX_COMMAND_BYTES = 2_048
    const val MAX_OUTPUT_BYTES = 65_536
    const val RPC_TIMEOUT_MS = 5_000L

    fun commandError(command: String): String? {
        if (command.isBlank()) return "invalidCommand"
        // The limit counts UTF-8 bytes, not characters: 700 three-byte characters make 2,100 bytes
        // and fail.
        if (command.toByteArray(Charsets.UTF_8).size > MAX_COMMAND_BYTES) return "commandTooLong"
        command.forEach { character ->
            val code = character.code
            val allowedControl = character == '\n' || character == '\r' || character == '\t'
            val bidi = code in 0x202A..0x202E || code in 0x2066..0x2069 ||
                code == 0x061C || code == 0x200E || code == 0x200F
            if ((code in 0..31 && !allowedControl) || code in 0x7F..0x9F || bidi) {
                return "invalidCommand"
            }
        }
        return null
    }

    fun timeoutError(timeoutMs: Long): String? =
        if (timeoutMs in 100..MAX_TIMEOUT_MS) null else "invalidTimeout"

    fun validUid(backend: String, uid: Int): Boolean = when (backend) {
        "adb" -> uid == 2000
        "shizuku" -> uid == 2000 || uid == 0
        else -> false
    }

    fun failure(code: String, started: Boolean = false): Map<String, Any?> =
        mapOf(
            "ok" to false,
            "started" to started,
            "errorCode" to code,
            "stdout" to "",
            "stderr" to "",
            "exitCode" to null,
            "timedOut" to (code == "timeout"),
            "cancelled" to (code == "cancelled"),
            "truncated" to false,
        )
}
