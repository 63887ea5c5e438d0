package unnamed;

import android.webkit.JavascriptInterface;

/**
 * The companion page's way back ("DshCompanion" in the page): it says when it is ready and
 * reports what went wrong. Calls arrive on a WebView thread and are handled on the main thread.
 */
public final class CompanionJsInterface {
    public final CompanionWebView session;

    public CompanionJsInterface(CompanionWebView session) {
        this.session = session;
    }

    @JavascriptInterface
    public final void ready() {
        CompanionWebView session = this.session;
        session.mainHandler.post(() -> {
            if (!session.disposed) {
                session.mainHandler.removeCallbacks(session.timeoutTask);
                session.active = true;
                session.sendPetState();
                session.logSink.onReady();
            }
        });
    }

    @JavascriptInterface
    public final void error(String problem) {
        CompanionWebView session = this.session;
        session.mainHandler.post(() -> session.logMessage(problem == null ? "companion_error" : problem));
    }
}
