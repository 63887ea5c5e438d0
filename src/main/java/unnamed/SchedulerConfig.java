package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SchedulerConfig {

    public SchedulerConfig(
            Executor executor,
            BackendRegistry backendRegistry,
            MultiPurposeHelper workScheduler,
            Clock clock,
            Clock uptimeClock) {
        this.executor = executor;
        this.callback = backendRegistry;
        this.store = workScheduler;
        this.primaryClock = clock;
        this.secondaryClock = uptimeClock;
    }

    public static final Logger LOGGER = Logger.getLogger(Scheduler.class.getName());

    public final Executor executor;
    public final BackendRegistry callback;
    public final MultiPurposeHelper store;
    public final Clock primaryClock;
    public final Clock secondaryClock;
    /** The store events are written to before their upload is scheduled. */
    public EventStore eventStore;
    /** Schedules the upload of a backend's stored events. */
    public WorkScheduler workScheduler;
}
