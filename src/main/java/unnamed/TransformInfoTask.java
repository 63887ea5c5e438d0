package unnamed;

import java.util.function.Consumer;

/**
 * Hands a surface's transformation info to its listener (kind 0).
 */
public final class TransformInfoTask implements Runnable {
    public final int kind;
    public final Consumer listener;
    public final TransformInfo info;

    public TransformInfoTask(Consumer listener, TransformInfo info, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void run() {
        this.listener.accept(this.info);
    }
}
