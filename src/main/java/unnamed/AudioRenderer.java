package unnamed;

import android.content.Context;
import android.os.Handler;

/** Renders the audio track: decodes it through the decoder factory and plays it on the audio output. */
public final class AudioRenderer extends MediaRenderer {
    public final Context context;
    public final AppSupportHelper decoderFactory;
    public final Handler eventHandler;
    public final RendererListener eventListener;
    public final AudioOutput audioSink;

    public AudioRenderer(Context context, AppSupportHelper decoderFactory, Handler eventHandler, RendererListener eventListener, AudioOutput audioSink) {
        super(1);
        this.context = context;
        this.decoderFactory = decoderFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.audioSink = audioSink;
    }
}
