package unnamed;

import android.webkit.WebView;

/** The one pick a web view's page is waiting for: who asked, from which page, and where to answer. */
public final class PendingPick {
    public final String owner;
    public final WebView webView;
    public final String url;
    public final boolean multiple;
    public final ResultCallback5 result;

    public PendingPick(String owner, WebView webView, String url, boolean multiple, ResultCallback5 result) {
        this.owner = owner;
        this.webView = webView;
        this.url = url;
        this.multiple = multiple;
        this.result = result;
    }
}
