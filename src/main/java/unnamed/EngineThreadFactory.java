package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the engine's background threads "flutter-worker-N", counting from threadId. */
public final class EngineThreadFactory implements ThreadFactory {
    public int threadId;

    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("flutter-worker-" + threadId++);
        return thread;
    }
}
