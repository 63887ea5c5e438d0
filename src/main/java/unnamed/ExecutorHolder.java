package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * An executor handed out by an ExecutorProvider.
 */
public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
