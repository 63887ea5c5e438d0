package unnamed;

/** Schedules the upload of the events stored for a destination; attempt counts the tries so far. */
public interface WorkScheduler {
    void schedule(TransportTarget target, int attempt, boolean force);
}
