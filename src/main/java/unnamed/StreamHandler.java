/*
 * A callback pair for starting and stopping a stream of events for a listener.
 */
package unnamed;

public interface StreamHandler {
    public void onListen(Object listener, EventSinkFactory events);

    public void onCancel(Object listener);
}
