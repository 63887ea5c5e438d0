/*
 * Confirms that a synthetic tap reaches a window on one display. The window side calls ready with
 * its target or fail with a cause, and verify waits on the first latch for either. verify then
 * checks the target, records the gesture's down time, hands the target to the sender, and waits on
 * the second latch. accept releases that latch only after a matching DOWN and then UP. Every
 * Failure carries an Observation of the furthest stage reached and the time elapsed since
 * construction.
 */
package io.github.taldafen.dsh_app.phone.background

import android.view.MotionEvent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.abs

internal class InputProbe(
    private val displayId: Int,
    private val clock: () -> Long = ::nowMillis,
) {
    data class Target(val displayId: Int, val x: Int, val y: Int)

    class Failure(val code: String, val observation: InputProbeDiagnostics.Observation? = null) : Exception(code)

    private val ready = CountDownLatch(1)
    private val received = CountDownLatch(1)
    /**
     * Baseline for the elapsed time that observation reports.
     */
    private val startedAt = clock()
    @Volatile
    private var target: Target? = null
    @Volatile
    private var failure: Throwable? = null
    /**
     * Only moves forward: entered ignores any stage whose ordinal is not higher than the current
     * one.
     */
    private var stage = InputProbeDiagnostics.Stage.PRECONDITION
    private var downTime: Long? = null
    private var down = false

    /**
     * A Failure cause passes its own observation through, so a wrapped failure keeps the stage
     * where it first occurred.
     */
    fun failure(code: String, cause: Throwable? = null): Failure = Failure(code, observation(cause)).apply {
        if (cause != null) initCause(cause)
    }

    @Synchronized
    fun entered(value: InputProbeDiagnostics.Stage) {
        if (value.ordinal > stage.ordinal) stage = value
    }

    @Synchronized
    fun observation(cause: Throwable?): InputProbeDiagnostics.Observation =
        (cause as? Failure)?.observation ?: InputProbeDiagnostics.observe(stage, cause, clock() - startedAt)

    @Synchronized
    fun ready(value: Target) {
        // The first target wins, and a target that arrives after fail is ignored.
        if (target == null && failure == null) {
            target = value
            ready.countDown()
        }
    }

    @Synchronized
    fun fail(cause: Throwable) {
        // Both latches are released so that a verify blocked at either wait wakes at once and
        // rethrows this failure.
        failure = failure("inputWindowNotReady", cause)
        ready.countDown()
        received.countDown()
    }

    @Synchronized
    fun accept(
        eventDisplay: Int,
        eventDownTime: Long,
        action: Int,
        x: Float,
        y: Float,
    ) {
        val expected = target ?: return
        if (failure != null || eventDisplay != displayId) return
        // Events that arrive before verify records its down time are dropped.
        val expectedDown = downTime ?: return
        // Only events of the injected gesture, landing within 2px of the target, count.
        if (
            eventDownTime != expectedDown ||
            !x.isFinite() ||
            !y.isFinite() ||
            abs(x - expected.x) > 2f ||
            abs(y - expected.y) > 2f
        ) return
        when (action) {
            MotionEvent.ACTION_DOWN -> down = true
            // An UP counts only after a matching DOWN, and CANCEL clears that DOWN. With target
            // x=100, x=101.5 passes the check and x=102.5 does not.
            MotionEvent.ACTION_UP -> if (down) {
                down = false
                received.countDown()
            }
            MotionEvent.ACTION_CANCEL -> down = false
        }
    }

    fun verify(
        downTimeSource: () -> Long,
        sender: (Target, Long) -> Unit,
        readyTimeoutMs: Long = 3_000L,
        receiptTimeoutMs: Long = 1_000L,
    ) {
        if (!ready.await(readyTimeoutMs, TimeUnit.MILLISECONDS)) {
            throw failure("inputWindowNotReady", TimeoutException())
        }
        // Covers fail happening before ready, or racing with it.
        failure?.let { throw it }
        entered(InputProbeDiagnostics.Stage.TARGET_VALIDATE)
        val validated = target ?: throw failure("inputWindowNotReady")
        if (displayId <= 0 || validated.displayId != displayId || validated.x <= 0 || validated.y <= 0) {
            throw failure("inputWindowNotReady")
        }
        if (Thread.currentThread().isInterrupted) throw InterruptedException()
        val eventDownTime = downTimeSource()
        // Set under the lock before sending, so accept can match events that are delivered while
        // sender is still running.
        synchronized(this) { downTime = eventDownTime }
        entered(InputProbeDiagnostics.Stage.INPUT_SEND)
        sender(validated, eventDownTime)
        entered(InputProbeDiagnostics.Stage.RECEIPT_WAIT)
        if (!received.await(receiptTimeoutMs, TimeUnit.MILLISECONDS)) {
            throw failure("inputUnconfirmed", TimeoutException())
        }
        // fail may also arrive during the receipt wait.
        failure?.let { throw it }
    }

    companion object {
        /**
         * Monotonic milliseconds, used only for differences and never as a wall-clock time.
         */
        private fun nowMillis(): Long = System.nanoTime() / 1_000_000L
    }
}
