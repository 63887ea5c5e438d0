/*
 * Detaches the listener from a CancelTarget by passing null to setListener; a null target raises
 * NullPointerException.
 */
package unnamed;

public abstract class TaskCanceller {
    public static void cancel(CancelTarget target) {
        target.setListener(null);
    }
}
