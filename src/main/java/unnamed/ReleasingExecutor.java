package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** An executor that can be released: release hands it to its releaser (which shuts it down). */
public final class ReleasingExecutor implements Executor {
    public final Executor executor;
    public final Consumer releaser;

    public ReleasingExecutor(Executor executor, Consumer releaser) {
        this.executor = executor;
        this.releaser = releaser;
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }

    public final void release() {
        releaser.accept(executor);
    }
}
