/*
 * Receives strings posted from WebView JavaScript and hands each one to the owner's handler as a
 * DispatchRunnable, dropping payloads longer than 4096 characters.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class JsBridge {

    public final WebMessageHost owner;

    public JsBridge(WebMessageHost owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public final void postMessage(String payload) {

        payload.getClass();

        if (payload.length() > 4096) {
            return;
        }

        WebMessageHost target = this.owner;

        target.handler.post(
                new DispatchRunnable(target, payload, 22)
        );
    }
}
