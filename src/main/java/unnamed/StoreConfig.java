package unnamed;

/** The limits of the pending telemetry event store: its size, load batch, lock wait and event age. */
public final class StoreConfig {
    /** 10 MB of events, loaded 200 at a time, a 10 s lock wait, and events kept 7 days. */
    public static final StoreConfig CACHE = new StoreConfig(10L * 1024 * 1024, 200, 10_000, 7L * 24 * 60 * 60 * 1000);

    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;

    public StoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
    }
}
