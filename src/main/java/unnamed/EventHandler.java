/*
 * Callback that handles an event record together with a session error type.
 */
package unnamed;

public interface EventHandler {
    void handle(EventRecord record, SessionErrorType error);
}
