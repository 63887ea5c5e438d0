package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this channel scope is closed, then invokes [block]. The [block] also runs
 * when the waiting coroutine is cancelled.
 *
 * Throws an [IllegalStateException] if it is not invoked by the producer coroutine itself.
 */
public suspend fun ChannelScope.awaitClose(block: () -> Unit) {
    // Identity check: the scope itself must be the calling coroutine's Job.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        // Resumed by the close handler; cancellation throws here instead and still reaches
        // finally.
        suspendCancellableCoroutine<Unit> { cont ->
            onClose(CloseHandler(cont))
        }
    } finally {
        block()
    }
}
