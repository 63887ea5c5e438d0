package unnamed;

/** An audio renderer's side that reports to the player: the dispatcher its events go through. */
public final class AudioRendererEvents {
    public final PlayerEventDispatcher eventDispatcher;

    public AudioRendererEvents(PlayerEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
