package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Hands results from background work to the main thread. */
public final class MainThreadBridge {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
