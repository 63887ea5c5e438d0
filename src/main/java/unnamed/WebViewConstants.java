package unnamed;

import android.os.Build;

/**
 * Facts the WebView calls depend on.
 */
public final class WebViewConstants {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private WebViewConstants() {
    }
}
