/*
 * Blocks the calling thread for the given milliseconds; interruption throws InterruptedException.
 */
package io.github.taldafen.dsh_app.phone.background

internal object ThreadSleeper : (Long) -> Unit {
	override fun invoke(milliseconds: Long) {
		Thread.sleep(milliseconds)
	}
}
