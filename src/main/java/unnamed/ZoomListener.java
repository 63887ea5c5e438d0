package unnamed;

import android.util.Log;
import android.webkit.WebView;

/**
 * Small callbacks chosen by kind. Kind 0: an island WebView (id, IslandsPlugin) finished a page;
 * its text zoom is logged, as attach logs it.
 */
public final class ZoomListener {
    public final int kind;
    public final long id;
    public final Object target;

    public ZoomListener(int kind, long id, Object target) {
        this.kind = kind;
        this.id = id;
        this.target = target;
    }

    public final void pageFinished(WebView view) {
        switch (kind) {
            default:
                Log.i(IslandsPlugin.TAG, "page " + id + " textZoom=" + view.getSettings().getTextZoom());
        }
    }
}
