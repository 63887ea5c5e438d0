package unnamed

import kotlin.coroutines.cancellation.CancellationException

/** Ends a wait or poll that was cancelled or ran out of budget, by throwing CancellationException. */
fun abortPoll(): Nothing = throw CancellationException("poll cancelled")
