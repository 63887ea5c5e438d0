package io.github.taldafen.dsh_app.phone.background

/**
 * Wraps a [PrivilegedCommands] app-process command line in `su -c`.
 */
internal object RootCommands {
    /**
     * The whole app-process line goes to su as one argument after -c, so su's shell parses it
     * again.
     */
    fun appProcess(command: String, extraArguments: List<String> = emptyList()): List<String> =
        listOf("su", "-c", PrivilegedCommands.appProcess(command, extraArguments))
}
