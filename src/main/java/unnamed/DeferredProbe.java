package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The diagnostics the app last published (when they were collected, their sections, whether by
 * hand), and a way to ask the app for fresh ones.
 */
public final class DeferredProbe {
    public final Function0 refresher;
    public Object collectedAt;
    public Object sections;
    public boolean manual;
    public long recordedAt;

    public DeferredProbe(Function0 refresher) {
        this.refresher = refresher;
    }

    public final synchronized void record(Object collectedAt, Object sections, boolean manual) {
        this.collectedAt = collectedAt;
        this.sections = sections;
        this.manual = manual;
        this.recordedAt = System.currentTimeMillis();
    }

    /** Asks the app to publish the diagnostics again; true once it has. */
    public final boolean refresh() {
        return Boolean.TRUE.equals(refresher.invoke());
    }
}
