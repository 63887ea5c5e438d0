package unnamed;

/**
 * Receives one event.
 */
public interface uq2 {
    void onEvent(d40 event);
}
