/*
 * Handles results from the probe activity, dropping any bundle whose nonce differs from the
 * probe's. Code 1 is a handshake answered with code 6 that sets connected; other codes are ignored
 * until then. After that, codes 2 and 3 need an unsealed session and a matching, valid display.
 * Code 2 arms the probe once with a target point, code 3 forwards input events only once armed,
 * and any exception fails the probe.
 */
package io.github.taldafen.dsh_app.phone.background

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import io.github.taldafen.dsh_app.phone.background.InputProbeDiagnostics.Stage

internal class BackgroundInputProbeReceiver(
	private val probe: BackgroundInputProbe,
	handler: Handler,
) : ResultReceiver(handler) {
	override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
		if (resultData == null) return
		// Set before any get so parcelled values unparcel with this class's loader.
		resultData.classLoader = BackgroundInputProbeReceiver::class.java.classLoader
		if (resultData.get("nonce") != probe.nonce) return
		try {
			if (resultCode == 1) {
				val receiver = resultData.get("receiver") as? ResultReceiver ?: return
				// Sends the nonce back to the probe activity's receiver.
				val accepted = probe.session.connected {
					val bundle = Bundle()
					bundle.putString("nonce", probe.nonce)
					receiver.send(6, bundle)
				}
				// A refused handshake leaves connected false, so later codes keep being ignored.
				if (!accepted) return
				probe.connected = true
				probe.probe.entered(Stage.ACTIVITY_READY_WAIT)
				if (resultData.get("display") != probe.display.displayId) {
					probe.probe.fail(IllegalStateException())
				}
				return
			}
			if (!probe.connected) return
			if (resultCode == 5) {
				probe.session.detached()
				return
			}
			if (probe.session.isSealed) return
			if (resultCode == 4) {
				probe.probe.fail(IllegalStateException())
				return
			}
			if (resultData.get("display") != probe.display.displayId || !probe.display.isValid) return
			when (resultCode) {
			2 -> {
				// A repeated code 2 after arming is ignored, so the target is set once.
				if (probe.armed) return
				val x = resultData.get("x") as? Int ?: return
				val y = resultData.get("y") as? Int ?: return
				val metrics = Point()
				probe.display.getRealSize(metrics)
				// Bounds exclude the edges: on a 1080x1920 display x must be 1..1079, so x=0 or
				// x=1080 fails.
				if (x in 1..<metrics.x && y in 1..<metrics.y) {
					probe.armed = true
					probe.probe.ready(InputProbe.Target(probe.display.displayId, x, y))
				} else {
					probe.probe.fail(IllegalStateException())
				}
			}
			3 -> {
				if (!probe.armed) return
				val time = resultData.get("time") as? Long ?: return
				val action = resultData.get("action") as? Int ?: return
				val x = resultData.get("x") as? Float ?: return
				val y = resultData.get("y") as? Float ?: return
				probe.probe.accept(probe.display.displayId, time, action, x, y)
			}
			}
		} catch (e: Exception) {
			probe.probe.fail(e)
		}
	}
}
