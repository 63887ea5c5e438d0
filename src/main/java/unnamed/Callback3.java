package unnamed;

/**
 * Called with two values: a listener set's invoker gets each listener with its pending event
 * flags; a batch's error path gets each undelivered item with the error that ended it.
 */
public interface Callback3 {
    void invoke(Object first, Object second);
}
