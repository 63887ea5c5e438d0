package unnamed;

import java.util.concurrent.ThreadFactory;

/** Thread factories that give their worker thread a name, chosen by kind. Kind 8: the share copier. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 8:
                return new Thread(runnable, "dsh-share");
            case 12:
                return new Thread(runnable, "dsh-video-poster");
            case 18:
                // The pet overlay's background thread: pack and sprite sheet loading.
                return new Thread(runnable, "dsh-pet");
            default:
                throw new IllegalStateException("WorkerThreadFactory kind " + this.kind);
        }
    }
}
