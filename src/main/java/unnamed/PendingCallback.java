package unnamed;

/**
 * A request waiting for its device's handler.
 */
public interface PendingCallback {
}
