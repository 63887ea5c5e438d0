package unnamed;

import android.content.Context;
import android.os.Handler;

/** Renders the video track through codecs made by the decoder factory. */
public final class VideoRenderer extends MediaRenderer {
    public final Context context;
    public final AppSupportHelper decoderFactory;
    public final long joiningTimeMs;
    public final Handler eventHandler;
    public final RendererListener eventListener;
    public final int maxDroppedFramesToNotify;

    public VideoRenderer(VideoRendererBuilder builder) {
        super(2);
        this.context = builder.context;
        this.decoderFactory = builder.decoderFactory;
        this.joiningTimeMs = builder.joiningTimeMs;
        this.eventHandler = builder.eventHandler;
        this.eventListener = builder.eventListener;
        this.maxDroppedFramesToNotify = builder.maxDroppedFrames;
    }
}
