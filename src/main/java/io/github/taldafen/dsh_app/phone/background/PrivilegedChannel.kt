package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

/**
 * A connection to the privileged display server, opened by adb, root or Shizuku. Requests and
 * replies are Bundles carrying an "op" and an "ok".
 */
interface PrivilegedChannel {
    /** How many background requests may run at once; 0 once the channel is retired. */
    val backgroundLimit: Int

    fun alive(): Boolean

    /** Runs the request only when a slot is free at once; null otherwise. */
    fun tryExecute(request: Bundle): Bundle?

    /** Waits for a slot, runs beforeEnter under the slot lock, then exchanges the request. */
    fun execute(request: Bundle, beforeEnter: () -> Unit): Bundle

    fun execute(request: Bundle): Bundle = execute(request) {}

    fun close()
}
