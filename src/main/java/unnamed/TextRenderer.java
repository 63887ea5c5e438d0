package unnamed;

import android.os.Looper;

/** Renders subtitles: cues go to the output listener on the output looper. */
public final class TextRenderer extends MediaRenderer {
    public final RendererListener output;
    public final Looper outputLooper;

    public TextRenderer(RendererListener output, Looper outputLooper) {
        super(3);
        this.output = output;
        this.outputLooper = outputLooper;
    }
}
