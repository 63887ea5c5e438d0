package unnamed;

/** Keeps the latest state (f), the messenger (c) its updates are posted through, and the last one delivered. */
public final class EventCoordinator {
    public volatile Object f;
    public final Object c;
    /** The last state handed on to the listeners. */
    public volatile Object delivered;

    public EventCoordinator(Object initial, Object messenger) {
        this.f = initial;
        this.c = messenger;
    }
}
