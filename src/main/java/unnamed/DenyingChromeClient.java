/*
 * WebView chrome client that denies every permission request from page content. It returns true
 * for console messages, marking them as handled, so WebView does not log them itself.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

public final class DenyingChromeClient extends WebChromeClient {

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        return true;
    }
}
