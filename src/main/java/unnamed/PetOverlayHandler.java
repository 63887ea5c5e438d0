/*
 * Serves method-channel calls for the pet overlay. A call first has to come from a binding whose
 * generation is still current. It is then dispatched on its method name: arguments are read from
 * the MethodCall, the shared static state of PetOverlayController is changed, and the answer goes
 * through the result. Status-style calls reply with a status map, commands reply null, and actions
 * that may not take effect reply a Boolean. Every path that returns normally answers the result
 * exactly once; unknown names get notImplemented, and any Throwable is rethrown unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Bundles two role objects and a kind; each callback casts first and second to the types its role
 * needs. Here kind is not looked at: only the pet overlay's channel is built (see README).
 */
public final class PetOverlayHandler implements MethodCallHandler {
    public final int kind;
    /**
     * Cast to CallSession on each call; its generation decides whether the call is still accepted.
     */
    public final Object first;
    /**
     * Cast to AppSettingsPlugin on each call; it supplies the Context and the helpers that open
     * settings screens.
     */
    public final Object second;

    public PetOverlayHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Runs every branch synchronously on the calling thread. The LiveNotifier refresh in
     * reloadPack and the delayed bubble clear are only posted to handlers.
     */
    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        try {
            CallSession binding = (CallSession) first;
            AppSettingsPlugin host = (AppSettingsPlugin) second;
            // getClass throws NullPointerException for a null call before any state is touched.
            call.getClass();
            PetOverlayController overlay = PetOverlayController.INSTANCE;
            // A call from a binding whose generation the throttle no longer treats as current is
            // refused with overlay_detached and changes nothing.
            boolean attached = PetOverlayController.throttle.isCurrent(binding.generation);
            // Always null. It serves as the fallback when no open target is present.
            String noToken = null;
            if (!attached) {
                result.error("overlay_detached", "Pet overlay engine detached", null);
                return;
            }
            String method = call.method;
            // ok starts at 1 and is cleared on failure. Some branches also read it as a plain true
            // (alwaysShow, requestPermission). shown stays 0 except in companionLine, and
            // companionSpeech uses it as the value 0.
            int ok = 1;
            int shown = 0;
            String speakingMood = "speaking";
            switch (method) {
                case "configureCompanion":
                    {
                        // Both are cast to String; a non-String argument throws
                        // ClassCastException, which is rethrown.
                        String url = (String) call.argument("url");
                        String notice = (String) call.argument("notice");
                        // The labelled block lets an invalid endpoint jump past the update
                        // straight to the error reply.
                        configure: {
                            CompanionConfig endpoint;
                            // A null url is not an error: endpoint stays null and the companion is
                            // cleared below.
                            if (url == null) {
                                endpoint = null;
                            } else {
                                // Only a local http endpoint serving the companion page in float mode is accepted.
                                try {
                                    // new URI throws on malformed text, and the catch below turns
                                    // that into a rejected endpoint.
                                    URI uri = new URI(url);
                                    // The text must be at most 2048 characters, the scheme must be
                                    // exactly http, and the host must be the literal loopback
                                    // address.
                                    if (url.length() <= 2048 && CoreChecks.areEqual(uri.getScheme(), "http")
                                            && CoreChecks.areEqual(uri.getHost(), "127.0.0.1")) {
                                        // getPort returns -1 when the URL names no port, so a URL
                                        // without an explicit port fails the range check; ports
                                        // run from 1 to 65535.
                                        int port = uri.getPort();
                                        // User info and a fragment are both refused, so for
                                        // example a URL ending in #top is rejected.
                                        if (1 <= port && port < 65536 && uri.getRawUserInfo() == null
                                                && uri.getFragment() == null) {
                                            // The whole path must match: a slash, exactly 32
                                            // characters from letters, digits, underscore and
                                            // hyphen, then /app/index.html. Extra segments fail.
                                            Pattern pattern = Pattern.compile("/[A-Za-z0-9_-]{32}/app/index\\.html");
                                            pattern.getClass();
                                            String path = uri.getPath();
                                            path.getClass();
                                            if (pattern.matcher(path).matches()) {
                                                // getRawQuery is null when there is no query, which
                                                // sets floatMode to 0 and rejects the URL.
                                                String rawQuery = uri.getRawQuery();
                                                int floatMode;
                                                if (rawQuery != null) {
                                                    // The query is split on ampersands, and each part is
                                                    // compared in full with mode=float.
                                                    List parts = StringUtils.split(rawQuery, new char[]{'&'}, 0, 6);
                                                    int count;
                                                    if (parts.isEmpty()) {
                                                        count = 0;
                                                    } else {
                                                        Iterator iterator = parts.iterator();
                                                        count = 0;
                                                        while (iterator.hasNext()) {
                                                            // ++count below 0 can only happen after count wraps
                                                            // past Integer.MAX_VALUE; that case raises a count
                                                            // overflow instead.
                                                            if (CoreChecks.areEqual(iterator.next(), "mode=float")
                                                                    && ++count < 0) {
                                                                ListFactory.throwCountOverflow();
                                                                throw null;
                                                            }
                                                        }
                                                    }
                                                    // Exactly one match is needed. For example,
                                                    // mode=float&lang=en gives 1 and is accepted,
                                                    // mode=float&mode=float gives 2 and is rejected, and
                                                    // mode=floaty gives 0.
                                                    if (count == 1) {
                                                        floatMode = 1;
                                                    } else {
                                                        floatMode = 0;
                                                    }
                                                } else {
                                                    floatMode = 0;
                                                }
                                                if (floatMode != 0) {
                                                    // The config keeps the url exactly as the caller
                                                    // passed it.
                                                    endpoint = new CompanionConfig(url);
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
                                    // Any exception during validation, such as a
                                    // NullPointerException from a missing path, rejects the
                                    // endpoint.
                                    endpoint = null;
                                }
                                // A non-null url that failed validation clears ok and leaves all
                                // companion state untouched.
                                if (endpoint == null) {
                                    ok = 0;
                                    break configure;
                                }
                            }
                            List packIds = State.ACTIVE_STATES;
                            // The notice is passed through StringUtils.truncate with 200 before it
                            // is stored.
                            String clippedNotice = StringUtils.truncate(200, notice);
                            if (endpoint == null || clippedNotice != null) {
                                // fallbackMessage is written on this path even when the url is
                                // unchanged.
                                PetOverlayController.fallbackMessage = clippedNotice;
                                String newUrl = endpoint != null ? (String) endpoint.url : null;
                                CompanionConfig current = PetOverlayController.companion;
                                // Urls are compared as strings, with two nulls equal. Sending the
                                // current url again, or clearing an already cleared companion,
                                // keeps the retry state and problem as they are.
                                if (!CoreChecks.areEqual(newUrl, current != null ? (String) current.url : null)) {
                                    PetOverlayController.companion = endpoint;
                                    RetryState retryState = PetOverlayController.companionRetry;
                                    String retryUrl;
                                    if (endpoint != null) {
                                        retryUrl = (String) endpoint.url;
                                    } else {
                                        retryUrl = null;
                                    }
                                    // The retry flags are reset only when the retry target itself
                                    // changes.
                                    if (!CoreChecks.areEqual(retryUrl, retryState.target)) {
                                        retryState.target = retryUrl;
                                        retryState.retried = false;
                                        retryState.fallback = false;
                                    }
                                    // Any recorded companion problem is dropped before the state
                                    // is synced and the overlay redrawn.
                                    PetOverlayController.companionProblem = null;
                                    PetOverlayController.syncState();
                                    overlay.update();
                                }
                            } else {
                                ok = 0;
                            }
                        }
                        // On success the reply is a status map built after the changes above.
                        if (ok != 0) {
                            PetOverlayController instance = PetOverlayController.INSTANCE;
                            LinkedHashMap status = PetOverlayController.buildStatus();
                            result.success(status);
                        } else {
                            // The error code and the message are the same text.
                            result.error("companion_endpoint_invalid", "companion_endpoint_invalid", null);
                        }
                        return;
                    }
                case "reloadPack":
                    {
                        String packId = (String) call.argument("id");
                        // A null id does nothing but still replies success(null).
                        if (packId != null) {
                            // Cache work happens only once the controller has started. The
                            // LiveNotifier refresh below runs either way.
                            if (PetOverlayController.started) {
                                // Any dismissal recorded under this id is forgotten.
                                PetOverlayController.dismissedKeys.remove(packId);
                                State pack = PetOverlayController.settings.pet;
                                // When this pack is active, its load is forced again. Otherwise any
                                // sprite keyed "<id>@..." is dropped so it will be loaded again.
                                if (pack == null || !CoreChecks.areEqual(pack.packId, packId)) {
                                    pack = null;
                                }
                                if (pack != null) {
                                    PetOverlayController.loadPack(packId, pack.size, true);
                                } else {
                                    String pendingKey = PetOverlayController.requestedPackKey;
                                    // The prefix is the id plus @, so for id cat a key cat@2x
                                    // matches while catnip@2x does not.
                                    if (pendingKey != null && StringUtils.startsWith(pendingKey, packId.concat("@"), false)) {
                                        PetOverlayController.packLoadSerial += 1L;
                                        PetOverlayController.requestedPackKey = null;
                                    }
                                    String loadedKey = PetOverlayController.loadedPackKey;
                                    if (loadedKey != null && StringUtils.startsWith(loadedKey, packId.concat("@"), false)) {
                                        SheetBitmapLoader spriteResolver = PetOverlayController.sprites;
                                        if (spriteResolver != null) {
                                            spriteResolver.clearCache();
                                        }
                                        PetOverlayController.sprites = null;
                                        PetOverlayController.loadedPackKey = null;
                                        PetOverlayController.lastStateKey = null;
                                        // syncState runs only while a pet view exists, but update
                                        // runs either way.
                                        if (PetOverlayController.petView != null) {
                                            PetOverlayController.syncState();
                                        }
                                        overlay.update();
                                    }
                                }
                            }
                            Set registeredIds = LiveNotifier.vendors;
                            Context context = host.context;
                            // The host context must already be set; otherwise uninitialized throws
                            // and no reply is sent.
                            if (context == null) {
                                CoreChecks.uninitialized("context");
                                throw null;
                            }
                            Context applicationContext = context.getApplicationContext();
                            // The application context, not the host's own context, is stored in
                            // LiveNotifier. The refresh for this id is posted to LiveNotifier's
                            // handler, so it runs after this call has returned its reply.
                            LiveNotifier.appContext = applicationContext;
                            applicationContext.getClass();
                            LiveNotifier.getHandler().post(new TaskRunnable2(packId, applicationContext, 23));
                        }
                        result.success(null);
                        return;
                    }
                case "status":
                    {
                        // Read-only: replies with the current status and changes nothing.
                        LinkedHashMap status = PetOverlayController.buildStatus();
                        result.success(status);
                        return;
                    }
                case "unsnooze":
                    {
                        // The overlay performs the unsnooze and returns the status map that is
                        // sent back.
                        LinkedHashMap status = overlay.unsnooze();
                        result.success(status);
                        return;
                    }
                case "push":
                    {
                        Object arguments = call.arguments;
                        Map map;
                        // Arguments that are not a Map, null included, are ignored, and the reply
                        // is still success(null).
                        if (arguments instanceof Map) {
                            map = (Map) arguments;
                        } else {
                            map = null;
                        }
                        if (map != null) {
                            overlay.onStateMessage(map);
                        }
                        result.success(null);
                        return;
                    }
                case "companionLine":
                    {
                        // The epoch check applies only when noticeEpoch is present; without it the
                        // line goes straight to the display checks.
                        if (call.hasArgument("noticeEpoch")) {
                            Object epoch = call.argument("noticeEpoch");
                            Boolean reply;
                            // Only Long or Integer values are accepted; a Double epoch, for
                            // instance, replies false.
                            if (!(epoch instanceof Long) && !(epoch instanceof Integer)) {
                                reply = Boolean.FALSE;
                                result.success(reply);
                                return;
                            }
                            Context context = host.context;
                            if (context == null) {
                                CoreChecks.uninitialized("context");
                                throw null;
                            }
                            // The AppSession singleton is created lazily from the application
                            // context on first use, then reused.
                            AppSession store = AppSession.instance;
                            if (store == null) {
                                Context applicationContext = context.getApplicationContext();
                                store = new AppSession(Objects.requireNonNull(applicationContext));
                                AppSession.instance = store;
                            }
                            // A stale epoch replies false without showing anything.
                            if (!store.isEpochCurrent(((Number) epoch).longValue())) {
                                reply = Boolean.FALSE;
                                result.success(reply);
                                return;
                            }
                        }
                        String lineId = (String) call.argument("id");
                        String text = (String) call.argument("text");
                        String emotion = (String) call.argument("emotion");
                        // speaking is true only for Boolean.TRUE; null or any other value means
                        // false.
                        boolean speaking = CoreChecks.areEqual(call.argument("speaking"), Boolean.TRUE);
                        // The line is shown only when all of these hold: companion mode is on, the
                        // overlay is not paused or suppressed, the view is attached and visible, the
                        // screen is interactive, no scheduled bubble carries an ask, and the pet
                        // has no open target.
                        if (PetOverlayController.allowAsk) {
                            PetSettings settings = PetOverlayController.settings;
                            if (settings.screenUsable && !PetOverlayController.suppressor.isActive()) {
                                View view = PetOverlayController.petView;
                                if (view != null && view.isAttachedToWindow() && PetOverlayController.overlayVisible
                                        && PetOverlayController.isScreenUsable()) {
                                    PetBubble scheduled = settings.bubbleQueue.activeAt(System.currentTimeMillis());
                                    if ((scheduled != null ? scheduled.animation : null) == null) {
                                        GuardEntry reminder = (GuardEntry) PetOverlayController.stateCache.current;
                                        if ((reminder != null ? reminder.target : noToken) == null) {
                                            List packIds = State.ACTIVE_STATES;
                                            // The text passes through StringUtils.truncate with
                                            // 600. A null result, such as from a missing text,
                                            // shows nothing and replies false.
                                            String line = StringUtils.truncate(600, text);
                                            if (line != null) {
                                                // For id 42 the key is companion:42. Every line
                                                // without an id shares one key.
                                                String bubbleKey = "companion:".concat(lineId == null ? "" : lineId);
                                                ReminderRecord record = PetOverlayController.holdState;
                                                // holdState must be set; getClass throws
                                                // NullPointerException if it is null.
                                                record.getClass();
                                                // A bubble with the same key that was already
                                                // dropped (dismissed) is not shown again, and the
                                                // reply is false.
                                                if (!record.cancelled || !bubbleKey.equals(record.label)) {
                                                    String name = PetOverlayController.companionTag;
                                                    // The bubble expires 15000 ms from now, the same
                                                    // delay as the clear task scheduled below.
                                                    long expiresAt = System.currentTimeMillis() + 15000L;
                                                    // This replaces any current bubble. Its name is the
                                                    // tag last set by companionMode.
                                                    PetOverlayController.currentBubble = new PetBubble(bubbleKey, "companion", line, name, null, null, expiresAt, null, null);
                                                    // update has to run before the check below, because
                                                    // that check reads the bubbleKey and activeBubble it
                                                    // sets.
                                                    overlay.update();
                                                    View bubbleView;
                                                    // The bubble counts as shown only if the update put this
                                                    // key on a bubble view added to its window (which attaches
                                                    // later, at its first traversal).
                                                    if (!CoreChecks.areEqual(PetOverlayController.bubbleKey, bubbleKey)
                                                            || (bubbleView = PetOverlayController.activeBubble) == null
                                                            || bubbleView.getParent() == null) {
                                                        ok = 0;
                                                    }
                                                    if (ok != 0) {
                                                        // Recording the line id lets companionSpeech accept
                                                        // follow-up speech only for this line.
                                                        PetOverlayController.lastBubbleKey = lineId;
                                                        // Commands are sent once per line id. animatedLineId
                                                        // is set only when the web view is active and not
                                                        // disposed, so repeating the same id after the view
                                                        // becomes active does send them.
                                                        if (!CoreChecks.areEqual(PetOverlayController.animatedLineId, lineId)) {
                                                            CompanionWebView webView = PetOverlayController.companionSession;
                                                            if (webView != null) {
                                                                // A missing emotion falls back to neutral.
                                                                if (emotion == null) {
                                                                    emotion = "neutral";
                                                                }
                                                                // The length of the text after truncation; Hello!
                                                                // gives 6 chars.
                                                                int length = line.length();
                                                                if (webView.active && !webView.disposed) {
                                                                    // Commands go in a fixed order: the emotion held for
                                                                    // 2600, then the mood, then say, which is sent only
                                                                    // while speaking.
                                                                    JSONObject emotionCommand = new JSONObject()
                                                                            .put("type", "emotion").put("name", emotion)
                                                                            .put("hold", 2600);
                                                                    emotionCommand.getClass();
                                                                    webView.sendCommand(emotionCommand);
                                                                    // The mood is speaking while speaking, and idle
                                                                    // otherwise.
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
                                                                    PetOverlayController.animatedLineId = lineId;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The clear task is rescheduled even when the bubble
                                                    // was not confirmed. Removing it first keeps a
                                                    // single pending clear, so each new line pushes the
                                                    // clear back by 15000 ms.
                                                    Handler handler = PetOverlayController.mainHandler;
                                                    Trigger clearTask = PetOverlayController.clearTask;
                                                    handler.removeCallbacks(clearTask);
                                                    handler.postDelayed(clearTask, 15000L);
                                                    // The reply is true only when the bubble was
                                                    // confirmed on screen. A dismissed key skips this
                                                    // block, so both the reply and the schedule stay
                                                    // unchanged.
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
                        result.success(reply);
                        return;
                    }
                case "companionMode":
                    {
                        // enabled is true only for Boolean.TRUE.
                        boolean enabled = CoreChecks.areEqual(call.argument("enabled"), Boolean.TRUE);
                        String name = (String) call.argument("name");
                        // Before the controller starts, the call is a no-op that still replies
                        // success(null).
                        if (PetOverlayController.started) {
                            List packIds = State.ACTIVE_STATES;
                            // The name passes through StringUtils.truncate with 40, and a null
                            // result becomes Companion.
                            String clippedName = StringUtils.truncate(40, name);
                            PetOverlayController.companionTag = clippedName == null ? "Companion" : clippedName;
                            // The tag is refreshed on every call. Bubbles and visibility change
                            // only when the mode actually flips.
                            if (PetOverlayController.allowAsk != enabled) {
                                PetOverlayController.allowAsk = enabled;
                                // The current line, the last key, the bubble view and any open ask
                                // are all dropped before the visibility changes.
                                PetOverlayController.currentBubble = null;
                                PetOverlayController.lastBubbleKey = null;
                                PetOverlayController.clearBubble();
                                PetOverlayController.dismissAsk();
                                PetSettings settings = PetOverlayController.settings;
                                boolean showOverlay;
                                // Enabling forces both enabled and alwaysShow on. Disabling
                                // restores the saved enabled and alwaysShow preferences, each
                                // false when unset, so disabling with no saved alwaysShow leaves
                                // it false.
                                if (!enabled) {
                                    SharedPreferences prefs = PetOverlayController.prefs;
                                    // prefs must be initialized; otherwise uninitialized throws
                                    // before any reply.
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
                                    SharedPreferences prefs = PetOverlayController.prefs;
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
                        result.success(null);
                        return;
                    }
                case "companionSpeech":
                    {
                        String lineId = (String) call.argument("id");
                        // chars must be a Number; any other type throws ClassCastException.
                        Number number = (Number) call.argument("chars");
                        int chars;
                        // A missing chars counts as 0, and a negative count is replaced by shown,
                        // which is 0 here.
                        if (number != null) {
                            chars = number.intValue();
                        } else {
                            chars = 0;
                        }
                        boolean speaking = CoreChecks.areEqual(call.argument("speaking"), Boolean.TRUE);
                        // Speech is updated only in companion mode, only for the line last shown,
                        // and only while that line's bubble is still the one on screen.
                        if (PetOverlayController.allowAsk && CoreChecks.areEqual(lineId, PetOverlayController.lastBubbleKey)) {
                            PetBubble bubble = PetOverlayController.currentBubble;
                            if (CoreChecks.areEqual(bubble != null ? bubble.id : null, PetOverlayController.bubbleKey)) {
                                View view = PetOverlayController.activeBubble;
                                // The bubble view must be attached, and the screen usable by both
                                // checks.
                                if (view != null && view.isAttachedToWindow() && PetOverlayController.isScreenUsable()
                                        && PetOverlayController.settings.screenUsable) {
                                    CompanionWebView webView = PetOverlayController.companionSession;
                                    if (webView != null) {
                                        webView.setSpeaking(chars >= 0 ? chars : shown, speaking);
                                    }
                                }
                            }
                        }
                        result.success(null);
                        return;
                    }
                case "requestPermission":
                    {
                        Context context = host.context;
                        if (context == null) {
                            CoreChecks.uninitialized("context");
                            throw null;
                        }
                        // The package URI limits the overlay-permission screen to this app.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        // openAppSettings is tried only when the overlay intent fails to start.
                        // The reply is true if either screen opened (ok is still 1 here), and
                        // false only when both fail.
                        Boolean reply = !host.startIntent(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri))
                                && !host.openAppSettings() ? false : ok != 0;
                        result.success(reply);
                        return;
                    }
                case "permissionStatus":
                    {
                        // The overlay probes the permission and returns a status map that is sent
                        // back.
                        LinkedHashMap status = overlay.probePermission();
                        result.success(status);
                        return;
                    }
                case "setEnabled":
                    {
                        // Only Boolean.TRUE enables; any other value, null included, disables.
                        LinkedHashMap status = overlay.setEnabled(CoreChecks.areEqual(call.argument("enabled"), Boolean.TRUE));
                        result.success(status);
                        return;
                    }
                case "clearCompanion":
                    {
                        // This runs whatever the companion mode and started state, and resets the
                        // web view to zero chars, not speaking.
                        PetOverlayController.currentBubble = null;
                        PetOverlayController.lastBubbleKey = null;
                        CompanionWebView webView = PetOverlayController.companionSession;
                        if (webView != null) {
                            webView.setSpeaking(0, false);
                        }
                        overlay.update();
                        result.success(null);
                        return;
                    }
                case "setAlwaysShow":
                    {
                        // The argument is read under the key on, and only Boolean.TRUE turns the
                        // option on.
                        LinkedHashMap status = overlay.setAlwaysShow(CoreChecks.areEqual(call.argument("on"), Boolean.TRUE));
                        result.success(status);
                        return;
                    }
                case "openAppDetails":
                    {
                        // Replies whether the app settings screen opened.
                        Boolean reply = host.openAppSettings();
                        result.success(reply);
                        return;
                    }
                default:
                    break;
            }
            // Reached only through default, that is, for a method name not listed above.
            result.notImplemented();
        } catch (Throwable thrown) {
            // Every Throwable, including checked exceptions from JSONObject.put, is rethrown as is
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave the method; it always throws, so it never
        // returns a value.
        throw (T) thrown;
    }
}
