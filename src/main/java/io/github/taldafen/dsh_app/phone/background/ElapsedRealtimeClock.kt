/*
 * Supplies SystemClock.elapsedRealtime, which keeps counting while the device sleeps.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.SystemClock

internal object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
