/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded there directly, and
 * the method returns true.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        webView.getClass();
        webResourceRequest.getClass();
        webView.loadUrl(webResourceRequest.getUrl().toString());
        return true;
    }
}
