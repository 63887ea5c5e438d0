package unnamed;

/** Hears an AudioOutput's events on behalf of the renderer it belongs to. */
public final class SinkListener {
    public final PlayerRenderer renderer;

    public SinkListener(PlayerRenderer renderer) {
        this.renderer = renderer;
    }
}
