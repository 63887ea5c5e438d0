package unnamed;

/**
 * What a RunTracker posts about a run: the run, its snapshot, the event ("companion_stopped", ...)
 * and whether the run is still going. defaultsMask is the Kotlin default-argument mask of the call site.
 */
public final class RunUpdate {
    public final TrackedRun run;
    public final RunSnapshot snapshot;
    public final String event;
    public final boolean ongoing;

    public RunUpdate(TrackedRun run, RunSnapshot snapshot, String event, int defaultsMask, boolean ongoing) {
        this.run = run;
        this.snapshot = snapshot;
        this.event = event;
        this.ongoing = ongoing;
    }
}
