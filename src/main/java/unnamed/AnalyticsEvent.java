package unnamed;

/**
 * An analytics event that the collector's listener set delivers to each listener (kind: the event's
 * tag), with the values it carries. The app's analytics listeners take no event, so delivering one only checks that the listener
 * is there. As the set's release invoker it has no pending flags to hand on either.
 */
public final class AnalyticsEvent implements Consumer, Callback3 {
    public final int kind;
    public final FrameTiming eventTime;
    public final Object[] values;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
        this.eventTime = null;
        this.values = new Object[0];
    }

    /** An event that carries its event time and values (kind -1). */
    public AnalyticsEvent(FrameTiming eventTime, Object... values) {
        this.kind = -1;
        this.eventTime = eventTime;
        this.values = values;
    }

    @Override
    public final void invoke(Object listener) {
        listener.getClass();
    }

    @Override
    public final void invoke(Object listener, Object flags) {
        listener.getClass();
    }
}
