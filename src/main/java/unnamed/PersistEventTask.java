package unnamed;

import kotlin.jvm.functions.Function1;

/** The transaction work that writes one event for its destination into the event store. */
public final class PersistEventTask implements Function1 {
    public final EventStore store;
    public final TransportTarget target;
    public final TransportEvent event;

    public PersistEventTask(EventStore store, TransportTarget target, TransportEvent event) {
        this.store = store;
        this.target = target;
        this.event = event;
    }

    @Override
    public final Object invoke(Object database) {
        return Long.valueOf(store.persist(target, event));
    }
}
