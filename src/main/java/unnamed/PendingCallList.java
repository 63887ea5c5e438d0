package unnamed;

/**
 * The pending telemetry event store: its wall and uptime clocks, its limits and the database that
 * holds the events.
 */
public final class PendingCallList {
    public final Object wallClock;
    public final Object uptimeClock;
    public final StoreConfig config;
    public final PendingCall schema;

    public PendingCallList(Object wallClock, Object uptimeClock, StoreConfig config, PendingCall schema) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schema = schema;
    }
}
