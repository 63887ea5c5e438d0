/*
 * Waits the given delay, then, while holding the controller's lock, restarts it by stopping its
 * worker, resetting its state and starting it again, unless it was closed or began closing
 * meanwhile.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RestartingJob(
    private val delayMillis: Long,
    private val session: Controller)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runRestart()
    }

    private suspend fun runRestart() {
        delay(delayMillis)

        // Holding the lock keeps the closed check and the restart together against other code
        // using the same lock.
        synchronized(session.lock) {
            if (!session.isClosed() && session.state != ControllerState.CLOSING && session.state != ControllerState.CLOSED) {
                Log.d("CXCP", "Restarting $session...")
                session.worker.stop()
                Controller.resetState(session)
                session.start()
            }
        }
    }
}
