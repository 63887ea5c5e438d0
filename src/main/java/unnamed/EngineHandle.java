package unnamed;

/**
 * The player engine's side of its renderers' events: each event goes on to the engine's analytics
 * collector (m.s).
 */
public final class EngineHandle {
    public final PlayerEngine m;

    public EngineHandle(PlayerEngine m) {
        this.m = m;
    }

    /** A new video size goes to the collector as its video size event. */
    public final void onVideoSizeChanged(ScaledPoint videoSize) {
        this.m.s.onEvents(videoSize);
    }
}
