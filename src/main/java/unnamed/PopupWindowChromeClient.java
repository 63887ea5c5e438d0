/*
 * A chrome client for the url launcher's WebViewActivity that handles requests to open a new
 * window. It builds a fresh WebView in the activity's context with a PopupWebViewClient, hands it
 * back through the message's WebViewTransport and sends the message. It returns true to accept the
 * window.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class PopupWindowChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public PopupWindowChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        message.getClass();
        WebViewActivity webViewActivity = this.activity;
        PopupWebViewClient popupClient = new PopupWebViewClient(1, webViewActivity);
        View view = webViewActivity.webview;
        // The activity's webview must already be set; otherwise an uninitialized-property error is
        // thrown.
        if (view == null) {
            Equality.throwUninitialized("webview");
            throw null;
        }
        WebView webView2 = new WebView(view.getContext());
        webView2.setWebViewClient(popupClient);
        WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) message.obj;
        webViewTransport.getClass();
        webViewTransport.setWebView(webView2);
        message.sendToTarget();
        return true;
    }
}
