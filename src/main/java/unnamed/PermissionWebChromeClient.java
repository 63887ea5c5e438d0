/*
 * A WebChromeClient that refuses every permission request from page content and swallows console
 * messages.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

public final class PermissionWebChromeClient extends WebChromeClient {
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        permissionRequest.deny();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the console message as handled, so WebView does not log it itself.
        return true;
    }
}
