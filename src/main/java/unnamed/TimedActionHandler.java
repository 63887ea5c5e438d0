/*
 * Callback for timed actions. Implementers must supply onTick, while resolveTimer by default
 * passes the time, continuation and context to the main dispatcher's resolveTimer.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface TimedActionHandler {
    default TimerHandle resolveTimer(long timeMillis, TimeoutCoroutine continuation, CoroutineContext context) {
        return MainDispatchers.mainDispatcher.resolveTimer(timeMillis, continuation, context);
    }

    void onTick(long timeMillis, Outcome executionResult);
}
