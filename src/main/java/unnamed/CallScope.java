package unnamed;

/** The scope a channel call runs in: the engine it came from and when it started. */
public final class CallScope {
    public final String engineId;
    public final long startedAt;

    public CallScope(String engineId, long startedAt) {
        this.engineId = engineId;
        this.startedAt = startedAt;
    }
}
