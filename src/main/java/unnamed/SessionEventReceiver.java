package unnamed;

/**
 * Receives one event.
 */
public interface SessionEventReceiver {
    void onEvent(SessionEvent event);
}
