/*
 * When run, sends a rendererGone event through the renderer's event logger, carrying the renderer
 * id and the crash flag.
 */
package unnamed;

public final class RendererGoneNotifier implements Runnable {
    public final PlaybackRenderer renderer;
    public final long rendererId;
    public final boolean crashed;

    public RendererGoneNotifier(PlaybackRenderer renderer, long rendererId, boolean crashed) {
        this.renderer = renderer;
        this.rendererId = rendererId;
        this.crashed = crashed;
    }

    @Override
    public final void run() {
        EventLogger eventLogger = this.renderer.eventLogger;
        // If the renderer has no logger, running this does nothing.
        if (eventLogger != null) {
            KeyValue[] pairs = new KeyValue[2];
            pairs[0] = new KeyValue("id", Long.valueOf(this.rendererId));
            pairs[1] = new KeyValue("crashed", Boolean.valueOf(this.crashed));
            eventLogger.send("rendererGone", Json.toMap(pairs), null);
        }
    }
}
