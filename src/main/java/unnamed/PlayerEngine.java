package unnamed;

/** The player engine whose renderers report through an EngineHandle: its analytics collector (s). */
public final class PlayerEngine {
    public final AnalyticsCollector s;

    public PlayerEngine(AnalyticsCollector s) {
        this.s = s;
    }
}
