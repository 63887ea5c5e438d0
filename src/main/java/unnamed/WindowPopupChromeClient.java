/*
 * Handles a page's request for a new window by creating a child WebView and handing it back
 * through the message's transport.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WindowPopupChromeClient extends WebChromeClient {
    public WebViewClient webViewClient;

    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        WebView webView2 = new WebView(webView.getContext());
        WebViewClient webViewClient2 = this.webViewClient;
        // With no webViewClient set, the child view is destroyed and false refuses the window.
        if (webViewClient2 == null) {
            webView2.destroy();
            return false;
        }
        // The child gets a wrapper that holds both this client and the parent view; the message
        // must be sent after setWebView so the page receives the new view.
        webView2.setWebViewClient(new WebViewClientWrapper(this, webView));
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        message.sendToTarget();
        return true;
    }
}
