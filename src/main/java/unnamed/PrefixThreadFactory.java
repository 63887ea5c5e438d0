package unnamed;

import java.util.concurrent.ThreadFactory;

/** Makes threads that all carry the given name. kind tells the caller. */
public final class PrefixThreadFactory implements ThreadFactory {
    public final String name;
    public final int kind;

    public PrefixThreadFactory(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
