// Stands in for Flutter's embedding role io.flutter.plugin.common.EventChannel.EventSink: where a
// stream handler sends the events of an event channel to its listener.
package unnamed;

public interface EventSinkFactory {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    /**
     * Ends the stream; later events are dropped.
     */
    void endOfStream();
}
