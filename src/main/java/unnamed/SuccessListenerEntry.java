package unnamed;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

/** A success listener waiting on a task, with the executor it is run on. */
public final class SuccessListenerEntry {
    public final Executor executor;
    public final Function1 listener;

    public SuccessListenerEntry(Executor executor, Function1 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void deliver(Object result) {
        executor.execute(() -> listener.invoke(result));
    }
}
