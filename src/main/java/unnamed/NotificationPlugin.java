/*
 * Connects Flutter to Android notifications. onAttachedToEngine wires one method channel and two
 * event channels, and onMethodCall dispatches by method name to the show, cancel, settings, status
 * and Live Update handlers. Tap payloads reach the tap sink by two paths, accepts for new intents
 * and onAttachedToActivity for the launching intent, and both use the same rule: deliver now, or
 * hold in pendingPayload. The cancel paths keep the static NotificationHelper maps pendingByKey,
 * keyguardPending and lastByTag in step with what the system shows, and touch keyguardPending only
 * inside its own monitor. onAttachedToEngine must run before any call, since it sets appContext
 * and notifier.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Notification bridge: method channel "dsh/notify", tap stream
 * "dsh/notify/taps" and action stream "dsh/notify/actions".
 *
 * A tap payload that arrives before the tap stream has a listener is kept in
 * [pendingPayload] and delivered on the next `onListen`.
 */
public final class NotificationPlugin implements FlutterPlugin, ActivityAware,
        MethodCallHandler, StreamHandler, IntentFilterPredicate {

    /**
     * Sink of the tap stream while a listener is attached. It is null before onListen and after
     * onCancel, and during that time taps are held in pendingPayload.
     */
    public EventSinkFactory eventSink;
    public EventSinkFactory actionSink;
    /**
     * Holds at most one tap payload; a newer tap that arrives with no listener overwrites an older
     * one.
     */
    public Map pendingPayload;
    /**
     * Set in onAttachedToEngine; launchIntents and the live case throw IllegalStateException while
     * it is still null.
     */
    public Context appContext;
    public ActivityPluginBinding activityBinding;
    public NotificationHelper notifier;

    /**
     * Called for each new intent once registered in onAttachedToActivity. Returns false when
     * parseTapIntent yields null; otherwise it sends or holds the payload and returns true.
     */
    @Override
    public boolean accepts(Intent intent) {
        Map payload = notifier.parseTapIntent(intent);
        if (payload == null) return false;
        EventSinkFactory sink = this.eventSink;
        if (sink != null) {
            sink.success(payload);
        } else {
            this.pendingPayload = payload;
        }
        return true;
    }

    /// Starts the first intent that launches and reports whether one did.
    /// Without an attached activity the intents start in a new task.
    public boolean launchIntents(List intents) {
        Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        for (Object obj : intents) {
            boolean good;
            try {
                if (activity != null) {
                    activity.startActivity((Intent) obj);
                } else {
                    Context ctx = appContext;
                    // This throw lands in the catch below, so a missing appContext makes every
                    // intent count as failed and the method return false.
                    if (ctx == null) throw new IllegalStateException("lateinit property appContext has not been initialized");
                    ctx.startActivity(((Intent) obj).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                good = true;
            } catch (Throwable e) {
                good = false;
            }
            if (good) return true;
        }
        // Reached for an empty list or when every intent failed.
        return false;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // From now on accepts receives intents delivered to the activity; onDetachedFromActivity
        // removes the listener again.
        binding.addOnNewIntentListener(this);
        // The activity may have been launched by a notification tap.
        Map launch = notifier.parseTapIntent(binding.getActivity().getIntent());
        if (launch != null) {
            EventSinkFactory sink = this.eventSink;
            if (sink != null) {
                sink.success(launch);
            } else {
                this.pendingPayload = launch;
            }
        }
    }

    @Override
    public void onDetachedFromActivity() {
        // The null check covers a detach without a prior attach.
        if (activityBinding != null) activityBinding.removeOnNewIntentListener(this);
        activityBinding = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach then reattach; the reattach re-reads
        // the activity's intent through onAttachedToActivity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Overwrites instance, so with several engines the one attached last is the one kept.
        instance = this;
        appContext = binding.applicationContext;
        // notifier must exist before any channel handler runs, because every method-call case and
        // both tap paths dereference it.
        notifier = new NotificationHelper(appContext);
        Set liveItems = LiveNotifier.vendors;
        // Asks LiveNotifier to schedule a refresh with the application context as soon as the
        // engine attaches.
        LiveNotifier.scheduleRefresh(appContext);
        new MethodChannel(binding.binaryMessenger, "dsh/notify").setMethodCallHandler(this);
        new EventChannel(binding.binaryMessenger, "dsh/notify/taps").setStreamHandler(this);
        // The action stream gets its own handler object, so onListen and onCancel in this class
        // apply only to the tap stream.
        new EventChannel(binding.binaryMessenger, "dsh/notify/actions").setStreamHandler(
                new PlayerCompletionListener(20, this));
    }

    // Most recently attached plugin.
    public static volatile NotificationPlugin instance;

    @Override
    public void onListen(Object args, EventSinkFactory events) {
        this.eventSink = events;
        if (this.pendingPayload != null) {
            Map p = this.pendingPayload;
            this.pendingPayload = null;
            this.eventSink.success(p);
        }
    }

    @Override
    public void onCancel(Object args) {
        // From here until the next onListen, taps are held rather than sent.
        this.eventSink = null;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        String group;
        String key;
        switch (call.method) {
            case "show": {
                group = (String) call.argument("group");
                key = (String) call.argument("key");
                String sessionId = (String) call.argument("sessionId");
                // All three must be non-null and non-empty; otherwise the call fails through
                // result.error and nothing is shown.
                if (group == null || group.length() == 0
                        || key == null || key.length() == 0
                        || sessionId == null || sessionId.length() == 0) {
                    result.error("", "group, key and sessionId are required", null);
                    return;
                }
                // Only a Boolean true counts; a missing, null or non-Boolean value gives false.
                // canApprove follows the same rule.
                boolean attention = Equality.areEqual(call.argument("attention"), Boolean.TRUE);
                Object rawTitle = call.argument("title");
                String title = rawTitle != null ? (String) rawTitle : "";
                Object rawBody = call.argument("text");
                String body = rawBody != null ? (String) rawBody : "";
                Object rawPublic = call.argument("publicText");
                // Without publicText a localized string resource is used. eventId and fullText,
                // unlike the other text fields, may stay null.
                String publicText = rawPublic != null ? (String) rawPublic
                        : LocaleUtils.getString(appContext, 2131624089);
                Object rawHost = call.argument("host");
                String host = rawHost != null ? (String) rawHost : "";
                Object rawKind = call.argument("kind");
                String kind = rawKind != null ? (String) rawKind : "";
                String eventId = (String) call.argument("eventId");
                boolean canApprove = Equality.areEqual(call.argument("canApprove"), Boolean.TRUE);
                String fullText = (String) call.argument("fullText");
                // The request is stamped with the current wall-clock time in milliseconds.
                notifier.showNotification(new NotificationRequest(
                        group, key, attention, title, body, publicText, sessionId, host, kind,
                        eventId, canApprove, fullText),
                        System.currentTimeMillis());
                result.success(null);
                return;
            }
            case "actionResult": {
                group = (String) call.argument("group");
                key = (String) call.argument("key");
                // With group or key missing, nothing is forwarded, yet the call still succeeds. A
                // missing result is sent as failed.
                if (group != null && key != null) {
                    String actionRes = (String) call.argument("result");
                    notifier.handleAction(group, key, actionRes != null ? actionRes : "failed");
                }
                result.success(null);
                return;
            }
            case "cancel": {
                group = (String) call.argument("group");
                key = (String) call.argument("key");
                // A missing or empty group or key is a silent no-op that still reports success.
                if (group == null || group.length() == 0
                        || key == null || key.length() == 0) {
                    result.success(null);
                    return;
                }
                // The tag is the group behind a constant prefix and the id is a hash of the key.
                // This pair is the key for pendingByKey, keyguardPending and the system
                // notification alike.
                String tag = "".concat(group);
                int id = StringHashes.hashNonZero(key);
                HashMap entries = NotificationHelper.pendingByKey;
                NotificationEntry entry = (NotificationEntry) entries.get(new ObjectPair(tag, id));
                // An entry that still holds a pending value is left in place.
                if ((entry != null ? entry.decision : null) == null) {
                    // Otherwise the entry, the shown notification and its keyguardPending record
                    // are removed together, and then the summary for the tag is rebuilt from the
                    // remaining count.
                    entries.remove(new ObjectPair(tag, id));
                    notifier.notificationManager.cancel(tag, id);
                    HashMap paired = NotificationHelper.keyguardPending;
                    // keyguardPending is touched only while holding its own monitor, unlike
                    // pendingByKey.
                    synchronized (paired) {
                        paired.remove(new ObjectPair(tag, id));
                    }
                    notifier.updateSummary(notifier.countActiveNotifications(id, tag), tag);
                }
                result.success(null);
                return;
            }
            case "cancelGroup": {
                String cancelGroup = (String) call.argument("group");
                if (cancelGroup != null) {
                    // An empty group is treated like a missing one: nothing is cancelled, but
                    // success is still returned.
                    if (cancelGroup.length() <= 0) cancelGroup = null;
                    if (cancelGroup != null) {
                        String tag = "".concat(cancelGroup);
                        StatusBarNotification[] active = notifier.notificationManager.getActiveNotifications();
                        // Only notifications currently shown with exactly this tag are cancelled,
                        // whatever their id.
                        for (StatusBarNotification sbn : active) {
                            if (Equality.areEqual(sbn.getTag(), tag)) {
                                notifier.notificationManager.cancel(tag, sbn.getId());
                            }
                        }
                        Iterator it = NotificationHelper.pendingByKey.keySet().iterator();
                        // Removing through the iterator lets matching keys be dropped
                        // mid-iteration without ConcurrentModificationException.
                        while (it.hasNext()) {
                            ObjectPair pair = (ObjectPair) it.next();
                            if (Equality.areEqual(pair.first, tag)) {
                                it.remove();
                            }
                        }
                        // Also cancels id 0 under the tag and drops the tag's lastByTag record.
                        notifier.notificationManager.cancel(tag, 0);
                        NotificationHelper.lastByTag.remove(tag);
                        HashMap paired = NotificationHelper.keyguardPending;
                        synchronized (paired) {
                            Iterator pairedIt = paired.keySet().iterator();
                            while (pairedIt.hasNext()) {
                                ObjectPair pair = (ObjectPair) pairedIt.next();
                                if (Equality.areEqual(pair.first, tag)) {
                                    pairedIt.remove();
                                }
                            }
                        }
                    }
                }
                result.success(null);
                return;
            }
            case "cancelAll": {
                StatusBarNotification[] active = notifier.notificationManager.getActiveNotifications();
                for (StatusBarNotification sbn : active) {
                    String tag = sbn.getTag();
                    // Untagged notifications are skipped and any tag starting with the constant
                    // prefix is cancelled; then all three static maps are emptied.
                    if (tag != null && StringUtils.startsWith(tag, "", false)) {
                        notifier.notificationManager.cancel(sbn.getTag(), sbn.getId());
                    }
                }
                NotificationHelper.lastByTag.clear();
                NotificationHelper.pendingByKey.clear();
                HashMap paired = NotificationHelper.keyguardPending;
                synchronized (paired) {
                    paired.clear();
                }
                result.success(null);
                return;
            }
            case "openSettings": {
                String openGroupRaw = (String) call.argument("channel");
                // Tries the channel's settings screen, then the app's notification settings, and
                // answers true if either one started. A null channel argument is passed straight
                // to channelSettingsIntent.
                result.success(launchIntents(ListFactory.listOf(
                        new Intent[]{notifier.channelSettingsIntent(openGroupRaw), notifier.appSettingsIntent()})));
                return;
            }
            case "openLiveSettings": {
                // Promoted-notification settings first, then the channel and app settings.
                Set liveItems = LiveNotifier.vendors;
                // The promotion intent names this app through the standard package extra; the
                // reply is the boolean from launchIntents.
                Intent promotion = new Intent("android.settings.APP_NOTIFICATION_PROMOTION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", appContext.getPackageName());
                result.success(launchIntents(ListFactory.listOf(new Intent[]{
                        promotion, notifier.channelSettingsIntent(null), notifier.appSettingsIntent()})));
                return;
            }
            case "status": {
                // A blocked channel group reports both channels as off.
                android.app.NotificationManager mgr = notifier.notificationManager;
                // Ensures the channels exist before their importance is read.
                notifier.createChannels();
                boolean blocked = false;
                // The blocked state of the channel group is checked only on API 28 and later;
                // earlier versions never count as blocked.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    android.app.NotificationChannelGroup g =
                            AndroidChannelSessionHelper.getNotificationChannelGroup(mgr);
                    blocked = g != null && g.isBlocked();
                }
                boolean enabled = mgr.areNotificationsEnabled();
                boolean done = false;
                if (!blocked) {
                    NotificationChannel doneChannel =
                            notifier.notificationManager.getNotificationChannel("dsh-chat-done-2");
                    // A missing channel counts as default importance, so only a channel set to
                    // IMPORTANCE_NONE reads as off. Example: a blocked group gives done and
                    // attention false even when enabled is true.
                    done = (doneChannel != null ? doneChannel.getImportance() : NotificationManager.IMPORTANCE_DEFAULT) != NotificationManager.IMPORTANCE_NONE;
                }
                boolean attention = false;
                if (!blocked) {
                    NotificationChannel attentionChannel =
                            notifier.notificationManager.getNotificationChannel("dsh-chat-attention");
                    attention = (attentionChannel != null ? attentionChannel.getImportance() : NotificationManager.IMPORTANCE_DEFAULT) != NotificationManager.IMPORTANCE_NONE;
                }
                result.success(MapUtils.mapOf(new ObjectPair[]{
                        new ObjectPair("enabled", enabled),
                        new ObjectPair("done", done),
                        new ObjectPair("attention", attention)
                }));
                return;
            }
            case "live": {
                Set liveItems = LiveNotifier.vendors;
                Context ctx = appContext;
                // Unlike in launchIntents, this throw is not caught and escapes onMethodCall.
                if (ctx == null) throw new IllegalStateException("lateinit property appContext has not been initialized");
                Object rawEnabled = call.argument("enabled");
                // Only an explicit false disables; a missing argument means enabled.
                boolean enabled = !Equality.areEqual(rawEnabled, Boolean.FALSE);
                String packId = (String) call.argument("packId");
                Map act = (Map) call.argument("activity");
                LiveContent state = null;
                if (act != null) {
                    Object rawState = act.get("kind");
                    JobState.Companion.getClass();
                    JobState kind = null;
                    // Matches the activity kind against each JobState's wire value; an unknown or
                    // missing kind leaves kind null, and so state stays null.
                    for (JobState candidate : JobState.values()) {
                        if (Equality.areEqual(candidate.getWire(), rawState)) {
                            kind = candidate;
                            break;
                        }
                    }
                    // A phone activity has no visible Live Update.
                    JobState renderKind = (kind != null && kind != JobState.PHONE) ? kind : null;
                    if (renderKind != null) {
                        Object rawTitle = act.get("title");
                        String title = rawTitle instanceof String ? (String) rawTitle : null;
                        // A non-String or blank title also leaves state null, which clears the
                        // stored Live Update state below.
                        if (title != null && !StringUtils.isBlank(title)) {
                            // Fields are length-capped: title 80, text 160, chip 12, public text
                            // 160, pack id 64, mood 32, session 200, host 400, event 200.
                            String shortTitle = StringUtils.truncate(80, title);
                            String body = MapFields.readString(160, "text", act);
                            String chip = MapFields.readString(12, "chip", act);
                            String publicText = MapFields.readString(160, "publicText", act);
                            Object rawSince = act.get("sinceMs");
                            Number since = rawSince instanceof Number ? (Number) rawSince : null;
                            Long sinceMs = null;
                            if (since != null) {
                                long value = since.longValue();
                                // A zero or negative sinceMs is dropped; for example 0 gives null
                                // and 1700 gives 1700L.
                                if (value > 0L) {
                                    sinceMs = value;
                                }
                            }
                            // A pack id of none inside the activity becomes null, the same as for
                            // the top-level packId.
                            String activityPackId = MapFields.readString(64, "packId", act);
                            String mood = MapFields.readString(32, "mood", act);
                            // Null readString results get defaults: an empty body, the title
                            // truncated to 80 for the public text, and idle for mood.
                            state = new LiveContent(renderKind,
                                    shortTitle,
                                    body != null ? body : "",
                                    chip,
                                    publicText != null ? publicText : StringUtils.truncate(80, title),
                                    sinceMs,
                                    activityPackId != null && !activityPackId.equals("none") ? activityPackId : null,
                                    mood != null ? mood : "idle",
                                    MapFields.readString(200, "sessionId", act),
                                    MapFields.readString(400, "host", act),
                                    MapFields.readString(200, "eventId", act),
                                    null,
                                    false,
                                    null,
                                    14336);
                        }
                    }
                }
                Context applicationContext = ctx.getApplicationContext();
                LiveNotifier.appContext = applicationContext;
                SharedPreferences prefs = applicationContext.getSharedPreferences("", Context.MODE_PRIVATE);
                // The enabled flag is written only when it differs from the stored value, which
                // defaults to true.
                if (prefs.getBoolean("enabled", true) != enabled) {
                    prefs.edit().putBoolean("enabled", enabled).apply();
                }
                // A packId that is null, empty or none is stored as null; state, possibly null,
                // replaces any earlier stored state before a refresh is scheduled.
                LiveNotifier.petPackId = packId == null || packId.length() <= 0 || packId.equals("none") ? null : packId;
                LiveNotifier.storedState = state;
                LiveNotifier.scheduleRefresh(applicationContext);
                result.success(null);
                return;
            }
            case "liveStatus": {
                // Queried off the platform thread.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // The worker gets the result and a main-looper Handler; this method returns
                // without answering result itself.
                Thread t = new Thread(new DispatchRunnable4(
                        this,
                        mainHandler,
                        result, 24));
                t.start();
                return;
            }
            default:
                result.notImplemented();
                return;
        }
    }
}
