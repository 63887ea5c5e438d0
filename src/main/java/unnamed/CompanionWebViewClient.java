package unnamed;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Kind 0: the companion page's client. The page may not navigate away; a failed main-frame load
 * or a lost renderer is reported as a problem.
 */
public final class CompanionWebViewClient extends WebViewClient {
    public final int kind;
    public final CompanionWebView session;

    public CompanionWebViewClient(int kind, CompanionWebView session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            session.logMessage("companion_load_failed");
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        session.logMessage("companion_renderer_gone");
        return true;
    }
}
