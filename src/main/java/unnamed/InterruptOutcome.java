package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * What an interrupted wait on a TimedExecutor run yields: a timeout while [stillWanted] says the
 * caller still waits for the answer, else the run is abandoned.
 */
public final class InterruptOutcome implements Function0 {
    public final Function0 stillWanted;

    public InterruptOutcome(Function0 stillWanted) {
        this.stillWanted = stillWanted;
    }

    @Override
    public final Object invoke() {
        return (Boolean) stillWanted.invoke() ? new RunTimedOut(false) : RunAbandoned.INSTANCE;
    }
}
