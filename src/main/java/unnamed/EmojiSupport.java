package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The process-wide emoji support: loads the emoji metadata once and tells the registered callbacks
 * when it has loaded or failed.
 */
public final class EmojiSupport {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    public static volatile EmojiSupport instance;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Set<InitCallback> callbacks = new LinkedHashSet<>();
    public int state = LOAD_STATE_DEFAULT;
    public Object metadata;
    public Throwable failure;

    public static EmojiSupport get() {
        EmojiSupport support = instance;
        if (support == null) {
            synchronized (EmojiSupport.class) {
                support = instance;
                if (support == null) {
                    support = new EmojiSupport();
                    instance = support;
                }
            }
        }
        return support;
    }

    public static EmojiSupport getInstance() {
        return get();
    }

    public final int loadState() {
        ((ReadWriteLock) lock).readLock().lock();
        try {
            return state;
        } finally {
            ((ReadWriteLock) lock).readLock().unlock();
        }
    }

    /** Starts loading unless it is loading or has loaded. */
    public final void load() {
        ((ReadWriteLock) lock).writeLock().lock();
        try {
            if (state == LOAD_STATE_LOADING || state == LOAD_STATE_SUCCEEDED) {
                return;
            }
            state = LOAD_STATE_LOADING;
        } finally {
            ((ReadWriteLock) lock).writeLock().unlock();
        }
    }

    /** The loader finished: keeps the metadata and tells every callback. */
    public final void onMetadataLoaded(Object loaded) {
        ArrayList<InitCallback> toNotify;
        ((ReadWriteLock) lock).writeLock().lock();
        try {
            metadata = loaded;
            state = LOAD_STATE_SUCCEEDED;
            toNotify = new ArrayList<>(callbacks);
            callbacks.clear();
        } finally {
            ((ReadWriteLock) lock).writeLock().unlock();
        }
        for (InitCallback callback : toNotify) {
            callback.onLoaded(loaded);
        }
    }

    /** The loader failed: keeps the cause and tells every callback. */
    public final void onLoadFailed(Throwable cause) {
        ArrayList<InitCallback> toNotify;
        ((ReadWriteLock) lock).writeLock().lock();
        try {
            failure = cause;
            state = LOAD_STATE_FAILED;
            toNotify = new ArrayList<>(callbacks);
            callbacks.clear();
        } finally {
            ((ReadWriteLock) lock).writeLock().unlock();
        }
        for (InitCallback callback : toNotify) {
            callback.onFailure(cause);
        }
    }
}
