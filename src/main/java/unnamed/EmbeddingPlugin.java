package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The local embedding model's plug-in state: the active model slot and the handler replies go to. */
public final class EmbeddingPlugin {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile ModelSlot activeSlot;
}
