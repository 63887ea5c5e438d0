package unnamed;

import android.os.Looper;

/** Renders timed metadata: entries go to the output listener on the output looper. */
public final class MetadataRenderer extends MediaRenderer {
    public final RendererListener output;
    public final Looper outputLooper;

    public MetadataRenderer(RendererListener output, Looper outputLooper) {
        super(5);
        this.output = output;
        this.outputLooper = outputLooper;
    }
}
