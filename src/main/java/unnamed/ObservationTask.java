package unnamed;

/**
 * Posted after the companion observed the screen: records in the settings store when it did, for
 * the generation it observed under. A note of an older generation is dropped.
 */
public final class ObservationTask implements Runnable {
    public final CompanionScreenBridge bridge;
    public final long observedAt;
    public final long generation;

    public ObservationTask(CompanionScreenBridge bridge, long observedAt, long generation) {
        this.bridge = bridge;
        this.observedAt = observedAt;
        this.generation = generation;
    }

    @Override
    public final void run() {
        CompanionScreenSettings store = bridge.store;
        synchronized (store.lock) {
            if (generation != store.generation) {
                return;
            }
            store.lastObservedAtMs = observedAt;
            store.lastSilentReason = null;
        }
        store.notifyListeners();
    }
}
