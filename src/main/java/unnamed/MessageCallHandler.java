package unnamed;

/**
 * Receives the status a connection request ended with.
 */
public interface MessageCallHandler {
    void onResultReceived(ConnectionStatus status);
}
