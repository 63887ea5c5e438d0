package unnamed;

/**
 * Serves a request handed to a device.
 */
public interface SecondaryHandler {
    void accept(PendingCallback request);
}
