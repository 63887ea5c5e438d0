/*
 * Wraps a transparent, non-focusable WebView whose page is driven from Java by JSON commands. The
 * constructor configures the view and exposes a JavaScript interface named DshCompanion. setState,
 * setSpeaking and sendSimpleCommand build JSON objects, and sendCommand evaluates each one as a
 * window.stage?.command(...) call. active gates the speaking and pet-state messages. disposed is
 * set by dispose or by a failed construction, and once set it turns every later command and log
 * message into a no-op. dispose tears the view down in a fixed order, and calling it again does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

public final class CompanionWebView {
    public boolean active;
    public final CompanionGeometry listener;
    public final Handler mainHandler;
    public final CompanionCallbacks logSink;
    public final WebView webView;
    public final CompanionConfig host;
    public String petState;
    public boolean reduceMotion;
    public boolean jsReady;
    public final TimeoutTask timeoutTask;
    public final CommandQueue commandQueue;
    public boolean disposed;
    public boolean pendingState;

    public CompanionWebView(Context context, CompanionConfig hostBridge, CompanionGeometry companionListener, CompanionCallbacks logSink) {
        this.host = hostBridge;
        this.listener = companionListener;
        this.logSink = logSink;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // petState starts as "idle". So a first setState("idle", false) matches the stored values
        // and sends nothing.
        this.petState = "idle";
        this.commandQueue = new CommandQueue();
        this.timeoutTask = new TimeoutTask(this, 11);
        // The WebView is built on the application context, not on the context passed in.
        WebView webView = new WebView(context.getApplicationContext());
        this.webView = webView;
        try {
            configureWebView();
        } catch (RuntimeException e) {
            // Release the half-configured WebView before passing the failure on.
            this.disposed = true;
            try {
                webView.destroy();
            } catch (RuntimeException ignored) {
            }
            throw e;
        }
    }

    public final void dispose() {
        WebView webView = this.webView;
        // Repeat calls return here, so dispose destroys the WebView at most once.
        if (disposed) {
            return;
        }
        disposed = true;
        active = false;
        mainHandler.removeCallbacks(timeoutTask);
        try {
            // The page is told to dispose before the interface is removed and loading stops. A
            // RuntimeException from any of these steps is swallowed.
            webView.evaluateJavascript("window.stage?.command({type:'dispose'})", null);
            webView.removeJavascriptInterface("DshCompanion");
            webView.stopLoading();
            webView.onPause();
        } catch (RuntimeException unused) {
        } finally {
            // The finally block runs even when the steps above throw, so the view is still
            // detached from its parent and destroyed.
            ViewParent parent = webView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
        }
    }

    public final void configureWebView() {
        WebView webView = this.webView;
        // Colour 0 is transparent. With focus, long-click and scrolling turned off the view only
        // displays, and value 4 hides it and its descendants from accessibility services.
        webView.setBackgroundColor(0);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setLongClickable(false);
        webView.setImportantForAccessibility(4);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // Only JavaScript is switched on here. File, content, DOM storage, database, pop-up
        // window, geolocation, mixed-content and cache use are turned off, and media playback
        // needs a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setGeolocationEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The name DshCompanion must match the one dispose removes.
        webView.addJavascriptInterface(new CompanionJsInterface(this), "DshCompanion");
        webView.setWebChromeClient(new PermissionWebChromeClient());
        webView.setWebViewClient(new CompanionWebViewClient(0, this));
    }

    public final void logMessage(String message) {
        if (!disposed) {
            CompanionCallbacks mediaPlayerSurfaceListener = this.logSink;
            // A problem is forwarded only while the view is not disposed and the log sink's id,
            // host and slot still pass PetOverlayController.isCurrentSession.
            if (PetOverlayController.isCurrentSession(mediaPlayerSurfaceListener.id, (SpriteOverlayView) mediaPlayerSurfaceListener.host, (TaskRevisionRef) mediaPlayerSurfaceListener.slot)) {
                PetOverlayController petOverlayController = PetOverlayController.instance;
                PetOverlayController.reportCompanionProblem(message);
            }
        }
    }

    public final void sendSimpleCommand(String str) {
        try {
            // A null command type is ignored.
            if (str == null) {
                return;
            }
            // For example, "pause" becomes {"type":"pause"}. A JSONException from put is passed on
            // unchecked through rethrow.
            JSONObject putOpt = new JSONObject().put("type", str);
            sendCommand(putOpt);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void sendCommand(JSONObject jSONObject) {
        if (disposed) {
            return;
        }
        WebView webView = this.webView;
        // JSONObject.toString yields JSON text, which is also a valid JavaScript object literal.
        // The optional chaining makes the call do nothing while the page has no stage.
        webView.evaluateJavascript("window.stage?.command(" + jSONObject + ")", null);
    }

    public final void setSpeaking(int charCount, boolean talking) {
        try {
            // For example, setSpeaking(12, true) sends {"type":"mood","mood":"speaking"} and then
            // {"type":"say","chars":12}. setSpeaking(n, false) sends mood "idle" and then "quiet".
            if (this.active && !disposed) {
                JSONObject putOpt = new JSONObject().put("type", "mood").put("mood", talking ? "speaking" : "idle");
                sendCommand(putOpt);
                if (talking) {
                    JSONObject putOpt2 = new JSONObject().put("type", "say").put("chars", charCount);
                    sendCommand(putOpt2);
                    return;
                }
                // charCount is not used on this path.
                JSONObject putOpt3 = new JSONObject().put("type", "quiet");
                sendCommand(putOpt3);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void sendPetState() {
        try {
            // Sends the stored values whether or not active is set. Only sendCommand's disposed
            // check can stop it.
            JSONObject putOpt = new JSONObject().put("type", "petState").put("state", this.petState).put("reduceMotion", this.reduceMotion);
            sendCommand(putOpt);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void setState(String state, boolean reduceMotion) {
        // Unchanged values return early. Changed values are stored even while inactive, so a later
        // sendPetState sends the latest pair.
        if (Objects2.areEqual(this.petState, state) && this.reduceMotion == reduceMotion) {
            return;
        }
        this.petState = state;
        this.reduceMotion = reduceMotion;
        if (this.active) {
            sendPetState();
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
