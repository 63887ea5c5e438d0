/*
 * Tracks one probe activity so close() can wait until it is gone. A single-count latch is released
 * by whichever path ends the activity: cleanup when it never started, rejected() before any
 * connection, or detached() after one connected. connected() stores the first finisher, and
 * finisherClaimed lets either cleanup or connected() invoke it, never both.
 */
package io.github.taldafen.dsh_app.phone.background

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class ProbeActivitySession {
    private val destroyed = CountDownLatch(1)
    // Releases the latch if the activity never started, then finishes a connected activity.
    private val cleanup = ProbeCleanup {
        val finisher = synchronized(this) {
            if (!started) destroyed.countDown()
            // Claiming inside the lock while invoking outside it runs the finisher at most once,
            // without holding the lock during the call.
            this.finisher.takeIf { !finisherClaimed }?.also { finisherClaimed = true }
        }
        finisher?.invoke()
    }
    private var finisher: (() -> Unit)? = null
    private var finisherClaimed = false
    private var started = false

    @Synchronized
    fun starting() {
        check(!cleanup.isSealed && !started)
        started = true
    }

    fun connected(finisher: () -> Unit): Boolean {
        val sealed = synchronized(this) {
            if (this.finisher != null) return false
            this.finisher = finisher
            isSealed.also { if (it) finisherClaimed = true }
        }
        // Cleanup already sealed before this connection, so it cannot finish the activity, and
        // connected() does it here.
        if (sealed) finisher()
        return true
    }

    fun close(timeoutMillis: Long = 2_000) {
        cleanup.close(true) { false }
        // With the default, a latch still held after 2000 ms raises TimeoutException.
        if (!destroyed.await(timeoutMillis, TimeUnit.MILLISECONDS)) throw TimeoutException()
    }

    @Synchronized
    fun rejected() {
        check(finisher == null)
        destroyed.countDown()
    }

    @Synchronized
    fun detached() {
        if (finisher != null) destroyed.countDown()
    }

    val isSealed: Boolean get() = cleanup.isSealed
}
