// Stands in for Flutter's embedding roles KeyEventChannel.EventResponseHandler and the key
// responders' OnKeyEventHandledCallback (KeyEventListener's callback): told whether the framework
// handled a key event, so an unhandled key can go on to the platform.
package unnamed;

public interface KeyResponseHandler {
    void respond(boolean handled);
}
