package io.github.taldafen.dsh_app.phone.background

/** 构造通过 app_process 启动 PrivilegedDisplayMain 的 shell 命令。 */
internal object PrivilegedCommands {
    /**
     * For example, a'b becomes 'a'\''b', one shell argument with no expansion.
     */
    private fun quote(argument: String): String = "'${
        argument.replace("'", "'\\''")
    }'"

    /** 以 ':' 连接的绝对路径作为 CLASSPATH。 */
    fun appProcess(
        primaryPath: String,
        candidates: List<String> = emptyList(),
    ): String {
        val classpath = listOf(primaryPath) + candidates
        // 每个路径必须是绝对路径，且不含 NUL 或 CLASSPATH 分隔符 ':'。
        require(classpath.all { it.startsWith('/') && '\u0000' !in it && ':' !in it })
        // exec replaces the shell with app_process instead of running it as a child.
        return "CLASSPATH=${
            quote(classpath.joinToString(":"))
        } exec /system/bin/app_process /system/bin ${PrivilegedDisplayMain::class.java.name}"
    }
}
