package io.github.taldafen.dsh_app.phone.background

import android.content.Context

/**
 * Reads the accessibility trees of the displays, inside the privileged process. Every read runs
 * as one transaction; one whose connection could not be closed stays pending, and until it is
 * closed the host refuses the global operations (destroy, grantSecureSettings).
 */
internal class PrivilegedTreeAccess(private val context: Context) {
    private val transactions = TreeTransactions<AutoCloseable> { token: Any? ->
        runCatching { (token as AutoCloseable).close() }.isSuccess
    }

    fun ready(): Boolean = transactions.ready()
}
