package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import io.flutter.view.TextureRegistry;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Bundles two role objects and a kind; each callback casts first and second to the types its role
 * needs. Only onImageAvailable looks at kind.
 */
public final class PetOverlayHandler implements SurfaceRequestHandler, ImageAvailableListener, PlatformCallHandler, FutureResolver {
    public final int kind;
    public final Object first;
    public final Object second;

    public PetOverlayHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Switches the renderer to YUV only when the camera supports it and the stream prefers it;
     * otherwise it falls back to DEFAULT.
     */
    public void onStreamInfo(StreamInfo info) {
        PreviewPipeline pipeline = (PreviewPipeline) first;
        PendingSurfaceRequest request = (PendingSurfaceRequest) second;
        ImageMode mode = ImageMode.DEFAULT;
        if (request.camera.supportsYuv() && info.yuvPreferred) {
            mode = ImageMode.YUV;
        }
        SurfaceRenderer renderer = pipeline.renderer;
        // The renderer must be on its render thread and still have a live target surface before
        // its image mode is changed.
        RenderChecks.checkThread(renderer.renderThread, true);
        RenderChecks.checkNotReleased(renderer.targetSurface);
        // Reconfigures only when the mode actually changes, and keeps the current output size.
        if (renderer.imageMode != mode) {
            renderer.imageMode = mode;
            renderer.reconfigure(renderer.outputSize);
        }
    }

    @Override
    public void onSurfaceRequested(PendingSurfaceRequest request) {
        CameraPreviewHost host = (CameraPreviewHost) first;
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) second;
        // Throws NullPointerException here if the request is null.
        request.getClass();
        Size resolution = request.resolution;
        // A request for a producer that is no longer current is declined.
        if (host.surfaceProducer != producer) {
            request.decline();
            return;
        }
        // The callback wraps this request, and the producer is sized to the requested resolution
        // before its surface is taken.
        producer.setCallback(new ReaderCallback(1, request));
        producer.setSize(resolution.getWidth(), resolution.getHeight());
        Surface surface = producer.getSurface();
        surface.getClass();
        // Each request gets its own single-thread executor for the result callback.
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceResultHandler(1, surface));
    }

    @Override
    public void onImageAvailable(ImageReaderSource reader) {
        int kind = this.kind;
        Object target = second;
        Object source = first;
        // Kind 3 forwards a ReaderCallback held in first. Every other kind treats first as a
        // SafeCloseReader.
        switch (kind) {
            case 3:
                {
                    ReaderCallback callback = (ReaderCallback) source;
                    ((ImageAvailableListener) target).onImageAvailable(callback);
                    return;
                }
            default:
                {
                    SafeCloseReader safeReader = (SafeCloseReader) source;
                    ((ImageAvailableListener) target).onImageAvailable(safeReader);
                    return;
                }
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        PendingSurfaceRequest request = (PendingSurfaceRequest) first;
        ((AtomicReference) second).set(completer);
        return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
    }

    /**
     * Every branch replies exactly once, through success, error or notImplemented. Calls made
     * while the engine is detached get an overlay_detached error. Anything thrown is rethrown
     * unchanged.
     */
    @Override
    public void onMethodCall(PlatformCall call, PlatformResult result) {
        try {
            EngineBinding binding = (EngineBinding) first;
            OverlayPluginHost host = (OverlayPluginHost) second;
            call.getClass();
            PetOverlay overlay = PetOverlay.INSTANCE;
            long engineId = binding.engineId;
            boolean attached = PetOverlay.engineRegistry.isAttached(engineId);
            // Always null. It serves as the fallback when no reminder is present.
            String noToken = null;
            if (!attached) {
                ((ReplyResult) result).error("overlay_detached", "Pet overlay engine detached", null);
                return;
            }
            String method = call.method;
            // ok starts at 1 and acts as a pass flag that branches clear. shown stays 0 unless
            // companionLine displays a bubble.
            int ok = 1;
            int shown = 0;
            String speakingMood = "speaking";
            switch (method) {
                case "configureCompanion":
                    {
                        String url = (String) call.argument("url");
                        String notice = (String) call.argument("notice");
                        // Breaking out of this block with ok set to 0 produces the
                        // companion_endpoint_invalid error.
                        configure: {
                            ObjectPair endpoint;
                            // A null url clears the endpoint rather than being rejected.
                            if (url == null) {
                                endpoint = null;
                            } else {
                                // Only a local http endpoint serving the companion page in float mode is accepted.
                                try {
                                    URI uri = new URI(url);
                                    if (url.length() <= 2048 && CoreChecks.areEqual(uri.getScheme(), "http")
                                            && CoreChecks.areEqual(uri.getHost(), "127.0.0.1")) {
                                        // getPort returns -1 when no port is written, so the url
                                        // must carry an explicit port.
                                        int port = uri.getPort();
                                        if (1 <= port && port < 65536 && uri.getRawUserInfo() == null
                                                && uri.getFragment() == null) {
                                            Pattern pattern = Pattern.compile("/[A-Za-z0-9_-]{32}/app/index\\.html");
                                            pattern.getClass();
                                            String path = uri.getPath();
                                            path.getClass();
                                            if (pattern.matcher(path).matches()) {
                                                String rawQuery = uri.getRawQuery();
                                                int floatMode;
                                                if (rawQuery != null) {
                                                    // The url is accepted only when exactly one query
                                                    // part equals mode=float. "mode=float&x=1" passes,
                                                    // while "mode=float&mode=float" and a url with no
                                                    // query fail.
                                                    List parts = TextSplit.split(rawQuery, new char[]{'&'}, 0, 6);
                                                    int count;
                                                    if (parts.isEmpty()) {
                                                        count = 0;
                                                    } else {
                                                        Iterator iterator = parts.iterator();
                                                        count = 0;
                                                        while (iterator.hasNext()) {
                                                            if (CoreChecks.areEqual((String) iterator.next(), "mode=float")
                                                                    && ++count < 0) {
                                                                CollectionChecks.throwCountOverflow();
                                                                throw null;
                                                            }
                                                        }
                                                    }
                                                    if (count == 1) {
                                                        floatMode = 1;
                                                    } else {
                                                        floatMode = 0;
                                                    }
                                                } else {
                                                    floatMode = 0;
                                                }
                                                if (floatMode != 0) {
                                                    endpoint = new ObjectPair(url, uri);
                                                } else {
                                                    endpoint = null;
                                                }
                                            } else {
                                                endpoint = null;
                                            }
                                        } else {
                                            endpoint = null;
                                        }
                                    } else {
                                        endpoint = null;
                                    }
                                } catch (Exception e) {
                                    endpoint = null;
                                }
                                if (endpoint == null) {
                                    ok = 0;
                                    break configure;
                                }
                            }
                            Set packIds = CompanionPack.knownIds;
                            // The notice is clipped to 200 characters.
                            String clippedNotice = TextLimits.clip(200, notice);
                            // A new endpoint also needs a notice that survives clipping. When
                            // clearing, the notice is applied whatever it is.
                            if (endpoint == null || clippedNotice != null) {
                                // The notice is updated even when the url is unchanged.
                                PetOverlay.companionNotice = clippedNotice;
                                String newUrl = endpoint != null ? (String) endpoint.first : null;
                                ObjectPair current = PetOverlay.companionEndpoint;
                                // Companion state is reset and refreshed only when the endpoint
                                // url really changes.
                                if (!CoreChecks.areEqual(newUrl, current != null ? (String) current.first : null)) {
                                    PetOverlay.companionEndpoint = endpoint;
                                    AskRetryState retryState = PetOverlay.askRetryState;
                                    String retryUrl;
                                    if (endpoint != null) {
                                        retryUrl = (String) endpoint.first;
                                    } else {
                                        retryUrl = null;
                                    }
                                    // Pending and failed retry flags belong to one url, so they
                                    // are cleared only when the url differs.
                                    if (!CoreChecks.areEqual(retryUrl, (String) retryState.url)) {
                                        retryState.url = retryUrl;
                                        retryState.pending = false;
                                        retryState.failed = false;
                                    }
                                    PetOverlay.companionState = null;
                                    PetOverlay.refreshCompanion();
                                    overlay.update();
                                }
                            } else {
                                ok = 0;
                            }
                        }
                        if (ok != 0) {
                            PetOverlay instance = PetOverlay.INSTANCE;
                            LinkedHashMap status = PetOverlay.statusMap();
                            ((ReplyResult) result).success(status);
                        } else {
                            ((ReplyResult) result).error("companion_endpoint_invalid", "companion_endpoint_invalid", null);
                        }
                        return;
                    }
                case "reloadPack":
                    {
                        String packId = (String) call.argument("id");
                        if (packId != null) {
                            // Overlay state is touched only after the overlay has started. The
                            // registry reload below is posted in either case.
                            if (PetOverlay.started) {
                                PetOverlay.failedPacks.remove(packId);
                                CompanionPack pack = PetOverlay.settings.activePack;
                                // When this pack is active, a bubble is queued. Otherwise any
                                // sprite keyed "<id>@..." is dropped so it will be loaded again.
                                if (pack == null || !CoreChecks.areEqual(pack.id, packId)) {
                                    pack = null;
                                }
                                if (pack != null) {
                                    PetOverlay.enqueueBubble(packId, pack.label, true);
                                } else {
                                    String pendingKey = PetOverlay.pendingSpriteKey;
                                    if (pendingKey != null && StringMatch.startsWith(pendingKey, packId.concat("@"), false)) {
                                        // Bumping the generation along with clearing the key marks
                                        // the pending sprite load for this pack as superseded.
                                        PetOverlay.spriteGeneration += 1L;
                                        PetOverlay.pendingSpriteKey = null;
                                    }
                                    String loadedKey = PetOverlay.loadedSpriteKey;
                                    if (loadedKey != null && StringMatch.startsWith(loadedKey, packId.concat("@"), false)) {
                                        SpriteResolver spriteResolver = PetOverlay.spriteResolver;
                                        if (spriteResolver != null) {
                                            // The loaded sprite resources are released before the
                                            // references are cleared.
                                            spriteResolver.release();
                                        }
                                        PetOverlay.spriteResolver = null;
                                        PetOverlay.loadedSpriteKey = null;
                                        PetOverlay.spriteFrames = null;
                                        if (PetOverlay.overlayView != null) {
                                            PetOverlay.refreshCompanion();
                                        }
                                        overlay.update();
                                    }
                                }
                            }
                            Set registeredIds = PackRegistry.ids;
                            Context context = host.context;
                            // The host context must be set by now; if it is not, this throws.
                            if (context == null) {
                                CoreChecks.uninitialized("context");
                                throw null;
                            }
                            Context applicationContext = context.getApplicationContext();
                            // The registry keeps the application context, not the caller's, before
                            // the reload task is posted.
                            PackRegistry.appContext = applicationContext;
                            applicationContext.getClass();
                            PackRegistry.handler().post(new DeferredTask(packId, applicationContext, 18));
                        }
                        ((ReplyResult) result).success(null);
                        return;
                    }
                case "status":
                    {
                        LinkedHashMap status = PetOverlay.statusMap();
                        ((ReplyResult) result).success(status);
                        return;
                    }
                case "unsnooze":
                    {
                        LinkedHashMap status = overlay.unsnooze();
                        ((ReplyResult) result).success(status);
                        return;
                    }
                case "push":
                    {
                        Object arguments = call.arguments;
                        Map map;
                        // A push whose arguments are not a map is ignored but still reports
                        // success.
                        if (arguments instanceof Map) {
                            map = (Map) arguments;
                        } else {
                            map = null;
                        }
                        if (map != null) {
                            overlay.push(map);
                        }
                        ((ReplyResult) result).success(null);
                        return;
                    }
                case "companionLine":
                    {
                        // When noticeEpoch is sent, it must be a Long or an Integer and the store
                        // must accept it. Otherwise the reply is false and nothing is shown.
                        if (call.hasArgument("noticeEpoch")) {
                            Object epoch = call.argument("noticeEpoch");
                            Boolean reply;
                            if (!(epoch instanceof Long) && !(epoch instanceof Integer)) {
                                reply = Boolean.FALSE;
                                ((ReplyResult) result).success(reply);
                                return;
                            }
                            Context context = host.context;
                            if (context == null) {
                                CoreChecks.uninitialized("context");
                                throw null;
                            }
                            AppSession store = AppSession.instance;
                            // The epoch store is created lazily once and shared afterwards.
                            if (store == null) {
                                Context applicationContext = context.getApplicationContext();
                                store = new AppSession(Objects.requireNonNull(applicationContext));
                                AppSession.instance = store;
                            }
                            if (!store.isEpochCurrent(((Number) epoch).longValue())) {
                                reply = Boolean.FALSE;
                                ((ReplyResult) result).success(reply);
                                return;
                            }
                        }
                        String lineId = (String) call.argument("id");
                        String text = (String) call.argument("text");
                        String emotion = (String) call.argument("emotion");
                        boolean speaking = CoreChecks.areEqual(call.argument("speaking"), Boolean.TRUE);
                        // The line is shown only when all of these hold: companion mode is on, the
                        // overlay is not paused or snoozed, the view is attached and visible, the
                        // screen is interactive, no scheduled bubble carries an action, and no
                        // reminder token is pending.
                        if (PetOverlay.companionMode) {
                            OverlaySettings settings = PetOverlay.settings;
                            if (!settings.paused && !PetOverlay.snooze.isActive()) {
                                View view = PetOverlay.overlayView;
                                if (view != null && view.isAttachedToWindow() && PetOverlay.viewVisible
                                        && PetOverlay.isScreenInteractive()) {
                                    Bubble scheduled = settings.schedule.bubbleAt(System.currentTimeMillis());
                                    if ((scheduled != null ? scheduled.action : null) == null) {
                                        ReminderEntry reminder = (ReminderEntry) PetOverlay.reminderSlot.value;
                                        if ((reminder != null ? reminder.token : noToken) == null) {
                                            Set packIds = CompanionPack.knownIds;
                                            // Text is clipped to 600 characters. Null text shows
                                            // nothing and the reply is false.
                                            String line = TextLimits.clip(600, text);
                                            if (line != null) {
                                                // A null line id gives the key "companion:".
                                                String bubbleKey = "companion:".concat(lineId == null ? "" : lineId);
                                                ReminderRecord record = PetOverlay.reminderRecord;
                                                record.getClass();
                                                // A bubble with the same key that was already
                                                // delivered to the host is not shown again, and the
                                                // reply is false.
                                                if (!record.deliveredToHost || !bubbleKey.equals(record.bubbleText)) {
                                                    String name = PetOverlay.companionName;
                                                    // The bubble expires after 15000 ms, the same delay
                                                    // used for the clear task below.
                                                    long expiresAt = System.currentTimeMillis() + 15000L;
                                                    PetOverlay.currentBubble = new Bubble(bubbleKey, "companion", line, name, null, null, expiresAt, null, null);
                                                    overlay.update();
                                                    View bubbleView;
                                                    // The bubble counts as shown only if the update put
                                                    // this key on an attached bubble view.
                                                    if (!CoreChecks.areEqual(PetOverlay.shownBubbleKey, bubbleKey)
                                                            || (bubbleView = PetOverlay.bubbleView) == null
                                                            || !bubbleView.isAttachedToWindow()) {
                                                        ok = 0;
                                                    }
                                                    if (ok != 0) {
                                                        PetOverlay.companionLineId = lineId;
                                                        // Animation commands go out once per line id. The id
                                                        // is recorded only when the web view is ready and
                                                        // not destroyed, so a later call can retry.
                                                        if (!CoreChecks.areEqual(PetOverlay.animatedLineId, lineId)) {
                                                            CompanionWebView webView = PetOverlay.companionWebView;
                                                            if (webView != null) {
                                                                if (emotion == null) {
                                                                    emotion = "neutral";
                                                                }
                                                                // The "say" command gets the clipped line length, so
                                                                // it is at most 600.
                                                                int length = line.length();
                                                                if (webView.ready && !webView.destroyed) {
                                                                    JSONObject emotionCommand = new JSONObject()
                                                                            .put("type", "emotion").put("name", emotion)
                                                                            .put("hold", 2600);
                                                                    emotionCommand.getClass();
                                                                    webView.sendCommand(emotionCommand);
                                                                    JSONObject moodCommand = new JSONObject()
                                                                            .put("type", "mood")
                                                                            .put("mood", !speaking ? "idle" : speakingMood);
                                                                    moodCommand.getClass();
                                                                    webView.sendCommand(moodCommand);
                                                                    if (speaking) {
                                                                        JSONObject sayCommand = new JSONObject()
                                                                                .put("type", "say").put("chars", length);
                                                                        sayCommand.getClass();
                                                                        webView.sendCommand(sayCommand);
                                                                    }
                                                                    PetOverlay.animatedLineId = lineId;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    Handler handler = PetOverlay.mainHandler;
                                                    OverlayTask clearTask = PetOverlay.clearBubbleTask;
                                                    // Removing the task before posting it again leaves
                                                    // only one pending clear, timed from the newest
                                                    // line.
                                                    handler.removeCallbacks(clearTask);
                                                    handler.postDelayed(clearTask, 15000L);
                                                    shown = ok;
                                                }
                                            }
                                        } else {
                                            shown = 0;
                                        }
                                    } else {
                                        shown = 0;
                                    }
                                } else {
                                    shown = 0;
                                }
                            } else {
                                shown = 0;
                            }
                        } else {
                            shown = 0;
                        }
                        Boolean reply = shown != 0;
                        ((ReplyResult) result).success(reply);
                        return;
                    }
                case "companionMode":
                    {
                        // Any value other than Boolean.TRUE, null included, turns companion mode
                        // off.
                        boolean enabled = CoreChecks.areEqual(call.argument("enabled"), Boolean.TRUE);
                        String name = (String) call.argument("name");
                        if (PetOverlay.started) {
                            Set packIds = CompanionPack.knownIds;
                            String clippedName = TextLimits.clip(40, name);
                            // The name is clipped to 40 characters and falls back to "Companion".
                            // It is updated even when the mode does not change.
                            PetOverlay.companionName = clippedName == null ? "Companion" : clippedName;
                            // Bubble, line and window state are reset only when the mode actually
                            // toggles.
                            if (PetOverlay.companionMode != enabled) {
                                PetOverlay.companionMode = enabled;
                                PetOverlay.currentBubble = null;
                                PetOverlay.companionLineId = null;
                                PetOverlay.resetCompanionView();
                                PetOverlay.applyWindowMode();
                                OverlaySettings settings = PetOverlay.settings;
                                boolean showOverlay;
                                // Turning the mode on forces enabled and alwaysShow to true.
                                // Turning it off restores both from prefs, with false as the
                                // default.
                                if (!enabled) {
                                    SharedPreferences prefs = PetOverlay.prefs;
                                    if (prefs == null) {
                                        CoreChecks.uninitialized("prefs");
                                        throw null;
                                    }
                                    if (!prefs.getBoolean("enabled", false)) {
                                        showOverlay = false;
                                    } else {
                                        showOverlay = true;
                                    }
                                } else {
                                    showOverlay = true;
                                }
                                settings.enabled = showOverlay;
                                if (!enabled) {
                                    SharedPreferences prefs = PetOverlay.prefs;
                                    if (prefs == null) {
                                        CoreChecks.uninitialized("prefs");
                                        throw null;
                                    }
                                    if (!prefs.getBoolean("alwaysShow", false)) {
                                        ok = 0;
                                    }
                                }
                                settings.alwaysShow = ok != 0;
                                overlay.update();
                            }
                        }
                        ((ReplyResult) result).success(null);
                        return;
                    }
                case "companionSpeech":
                    {
                        String lineId = (String) call.argument("id");
                        Number number = (Number) call.argument("chars");
                        int chars;
                        if (number != null) {
                            // A missing chars value counts as 0.
                            chars = number.intValue();
                        } else {
                            chars = 0;
                        }
                        boolean speaking = CoreChecks.areEqual(call.argument("speaking"), Boolean.TRUE);
                        // Speech updates apply only to the current line while its bubble is the
                        // one on screen.
                        if (PetOverlay.companionMode && CoreChecks.areEqual(lineId, PetOverlay.companionLineId)) {
                            Bubble bubble = PetOverlay.currentBubble;
                            if (CoreChecks.areEqual(bubble != null ? bubble.key : null, PetOverlay.shownBubbleKey)) {
                                View view = PetOverlay.bubbleView;
                                if (view != null && view.isAttachedToWindow() && PetOverlay.isScreenInteractive()
                                        && !PetOverlay.settings.paused) {
                                    CompanionWebView webView = PetOverlay.companionWebView;
                                    if (webView != null) {
                                        // Negative counts become 0, since shown is still 0 here.
                                        webView.setSpeech(chars >= 0 ? chars : shown, speaking);
                                    }
                                }
                            }
                        }
                        ((ReplyResult) result).success(null);
                        return;
                    }
                case "requestPermission":
                    {
                        Context context = host.context;
                        if (context == null) {
                            CoreChecks.uninitialized("context");
                            throw null;
                        }
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        // Opens the overlay permission screen and falls back to app details. The
                        // reply is false only when both fail to open.
                        Boolean reply = !host.tryStartActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri))
                                && !host.openAppDetails() ? false : ok != 0;
                        ((ReplyResult) result).success(reply);
                        return;
                    }
                case "permissionStatus":
                    {
                        LinkedHashMap status = overlay.permissionStatus();
                        ((ReplyResult) result).success(status);
                        return;
                    }
                case "setEnabled":
                    {
                        LinkedHashMap status = overlay.setEnabled(CoreChecks.areEqual(call.argument("enabled"), Boolean.TRUE));
                        ((ReplyResult) result).success(status);
                        return;
                    }
                case "clearCompanion":
                    {
                        PetOverlay.currentBubble = null;
                        PetOverlay.companionLineId = null;
                        CompanionWebView webView = PetOverlay.companionWebView;
                        if (webView != null) {
                            // Speech is reset to zero characters and not speaking.
                            webView.setSpeech(0, false);
                        }
                        overlay.update();
                        ((ReplyResult) result).success(null);
                        return;
                    }
                case "setAlwaysShow":
                    {
                        LinkedHashMap status = overlay.setAlwaysShow(CoreChecks.areEqual(call.argument("on"), Boolean.TRUE));
                        ((ReplyResult) result).success(status);
                        return;
                    }
                case "openAppDetails":
                    {
                        Boolean reply = host.openAppDetails();
                        ((ReplyResult) result).success(reply);
                        return;
                    }
                // Unknown method names fall through to notImplemented.
                default:
                    break;
            }
            ((ReplyResult) result).notImplemented();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
