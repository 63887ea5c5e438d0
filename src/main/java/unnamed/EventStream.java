package unnamed;

/** A stream of events to Dart: the sink is set while Dart listens and cleared when it cancels. */
public final class EventStream {
    public volatile EventSinkFactory subscription;

    public final void emit(Object event) {
        EventSinkFactory sink = subscription;
        if (sink != null) {
            sink.success(event);
        }
    }
}
