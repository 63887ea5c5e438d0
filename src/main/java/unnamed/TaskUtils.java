package unnamed;

public abstract class TaskUtils {
    /**
     * The result is already completed with the value, so anything waiting on it proceeds at once.
     */
    public static final DeferredCompletable completedTask(Object value) {
        DeferredCompletable deferredCompletable = new DeferredCompletable();
        deferredCompletable.complete(value);
        return deferredCompletable;
    }
}
