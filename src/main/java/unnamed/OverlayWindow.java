package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An overlay window: its view and the handler its delayed work runs on. */
public final class OverlayWindow {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View view;
}
