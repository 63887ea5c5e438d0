package unnamed;

/** The store of events waiting for upload; work on it runs in a transaction. */
public interface EventStore {
    /** Runs the work (a function of the store's database) in one transaction; returns its result. */
    Object runInTransaction(kotlin.jvm.functions.Function1 work);

    /** Writes the event for its destination; returns its row id, or -1 when it was not kept. */
    long persist(TransportTarget target, TransportEvent event);
}
