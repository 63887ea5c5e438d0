/*
 * Mutable holder for audio session state, shared by whoever holds the instance; only the context
 * is fixed, and a detector is built from it at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class AudioSessionState {
    public boolean isActive;
    public long timeoutMillis;
    public Handler handler;
    public EngineHandle callback;
    public int retryCount;
    public final Context context;
    public SoundDetector detector;

    public AudioSessionState(Context context) {
        this.context = context;
        this.detector = new AppSupportHelper(context, (char) 0);
    }
}
