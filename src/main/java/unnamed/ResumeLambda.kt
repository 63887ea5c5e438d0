package unnamed

import kotlinx.coroutines.CoroutineScope

// Suspending block that runs the source's operation; both kinds do the same work.
class ResumeLambda(
    val source: suspend () -> Unit,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 takes the same path; the scope is unused.
        when (kind) {
            0 -> source()
            else -> source()
        }
    }
}
