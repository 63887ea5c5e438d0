package unnamed;

import android.content.Context;
import android.os.Handler;

/** The settings of a VideoRenderer; built once, after which built is set. */
public final class VideoRendererBuilder {
    public final Context context;
    public AppSupportHelper decoderFactory;
    public long joiningTimeMs;
    public Handler eventHandler;
    public RendererListener eventListener;
    public int maxDroppedFrames;
    public boolean built;

    public VideoRendererBuilder(Context context) {
        this.context = context;
    }
}
