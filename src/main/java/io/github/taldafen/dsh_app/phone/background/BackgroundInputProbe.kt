/*
 * Launches a probe activity on the given display through a one-shot PendingIntent, then has
 * InputProbe check that input reaches it before passing a target to the caller's action. The
 * receiver sent in the intent reports back on the main looper and shares nonce, session, connected
 * and armed with this class. verify must run on another thread, and any failure it throws is first
 * encoded into failureDetail. close closes the session, records a cleanup failure the same way,
 * and keeps the thread's interrupt status.
 */
package io.github.taldafen.dsh_app.phone.background

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Display
import io.github.taldafen.dsh_app.BuildConfig
import io.github.taldafen.dsh_app.phone.background.InputProbeDiagnostics.Stage
import unnamed.AndroidCompat
import unnamed.IdGenerator

internal class BackgroundInputProbe(
	private val context: Context,
	val display: Display,
) : AutoCloseable {
	val probe = InputProbe(display.displayId, ProbeUptimeClock)

	var failureDetail: String? = null
		private set

	val nonce = IdGenerator.newId()
	private val ui = Handler(Looper.getMainLooper())
	val session = ProbeActivitySession()
	var connected = false

	var armed = false
	private val receiver = BackgroundInputProbeReceiver(this, ui)

	override fun close() {
		probe.entered(Stage.CLEANUP)
		// Thread.interrupted clears the flag before the session is closed; finally sets it again
		// if it was set before or if closing threw InterruptedException.
		var interrupted = Thread.interrupted()
		try {
			session.close()
		} catch (caught: Exception) {
			if (caught is InterruptedException) interrupted = true
			val terminal = probe.failure("inputProbeCleanupFailed", caught)
			failureDetail = terminal.observation?.encode()
			throw terminal
		} finally {
			if (interrupted) Thread.currentThread().interrupt()
		}
	}

	@Throws(InputProbe.Failure::class)
	fun verify(action: (InputProbe.Target, Long) -> Unit) {
		try {
			// Receiver callbacks are posted to the main looper, so verify must not run there; ids
			// of 0 or below exclude the default display.
			if (Looper.myLooper() == ui.looper ||
				display.displayId <= 0 ||
				!display.isValid
			) {
				throw probe.failure("inputWindowNotReady")
			}
			probe.entered(Stage.ACTIVITY_START)
			val intent = Intent()
			intent.component = ComponentName(BuildConfig.APPLICATION_ID, BackgroundProbeActivity::class.java.name)
			AndroidCompat.setIntentIdentifier(intent, nonce)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
			intent.putExtra("nonce", nonce)
			intent.putExtra("display", display.displayId)
			intent.putExtra("receiver", receiver)
			val options = ActivityOptions.makeBasic()
			options.setLaunchDisplayId(display.displayId)
			// Using the display id as request code keeps pending intents for different displays
			// distinct.
			val pending = PendingIntent.getActivity(context.createDisplayContext(display), display.displayId, intent,
				PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
			try {
				session.starting()
				pending.send(context, 0, null, null, null, null, options.toBundle())
			} catch (cancelled: PendingIntent.CanceledException) {
				session.rejected()
				probe.fail(cancelled)
			} catch (rejected: SecurityException) {
				session.rejected()
				probe.fail(rejected)
			} finally {
				// Cancelled whether the send succeeded or failed, so the one-shot intent cannot be
				// reused.
				pending.cancel()
			}
			probe.verify(VerifyUptimeClock, { target: InputProbe.Target, time: Long ->
				// The probe window must still be live before the target is handed on.
				if (session.isSealed || !display.isValid) {
					throw probe.failure("inputWindowNotReady")
				}
				action(target, time)
			})
		} catch (e: Exception) {
			// Every failure, including probe failures, is encoded before rethrowing so callers can
			// read it.
			failureDetail = probe.observation(e).encode()
			throw e
		}
	}
}
