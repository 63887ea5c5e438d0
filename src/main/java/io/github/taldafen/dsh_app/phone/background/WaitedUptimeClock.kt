/*
 * Supplies SystemClock.uptimeMillis, milliseconds since boot excluding deep sleep.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.SystemClock

internal object WaitedUptimeClock : () -> Long {
	override fun invoke(): Long = SystemClock.uptimeMillis()
}
