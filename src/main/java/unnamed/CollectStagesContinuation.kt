/*
 * Runs each stage in the dispatcher's tertiary list with one reporter that shares a lock, a
 * finished flag and the payload. Then it returns the final payload, its hash and a counter result.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

internal suspend fun StageRunner.collectStages(
    spec: Dispatcher,
): StageOutcome {
    val stateLock = Mutex()
    val finished = BooleanHolder(0)
    val payload = FlowSource<RunnerPayload>(0)

    payload.value = loadOutcome(true).payload
    val collector = StageReporter(stateLock, finished, payload, this)

    spec.tertiary?.forEach { stage -> stage(collector) }
    // Cleared so that a later call runs no stages.
    spec.tertiary = null

    // Mark the run as finished under the lock so reporters observe a consistent state.
    stateLock.lock()
    try {
        finished.value = true
    } finally {
        stateLock.unlock(null)
    }

    val lastPayload = payload.value
    val tag = lastPayload?.hashCode() ?: 0
    val code = stageCounter().await()

    return StageOutcome(lastPayload, tag, code)
}
