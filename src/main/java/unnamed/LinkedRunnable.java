package unnamed;

/**
 * The listeners of CameraX shutdown. Mode 18: a camera of the repository (first) finished
 * releasing (second); when it was the last, the repository's deinit future is completed and
 * cleared. Mode 20: the repository is released, so the shutdown completer (second) is completed.
 */
public final class LinkedRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int mode;

    public LinkedRunnable(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 18) {
            RepositoryState repository = (RepositoryState) first;
            synchronized (repository.lock) {
                repository.releasing.remove(second);
                if (repository.releasing.isEmpty()) {
                    TransformInput completer = repository.deinitValue;
                    if (completer != null) {
                        completer.set(null);
                    }
                    repository.deinitValue = null;
                    repository.deinitFuture = null;
                }
            }
            return;
        }
        ((TransformInput) second).set(null);
    }
}
