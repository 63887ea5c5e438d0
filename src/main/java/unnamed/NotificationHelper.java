/*
 * Posts the app's chat notifications: showNotification builds one on the done or attention
 * channel, adds reject and approve buttons when the request has actions, and refreshes a per-tag
 * group summary via countActiveNotifications and updateSummary. Static maps shared by all
 * instances carry state between calls. pendingByKey holds actionable requests until handleAction
 * consumes one whose decision is set and reposts it through postNotification with an outcome text.
 * keyguardPending records requests shown while locked, and lastByTag keeps each tag's title and
 * channel for the summary. Taps open MainActivity with a stored random token that parseTapIntent
 * checks before returning session data.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.notify.NotifyActionReceiver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationHelper {
    /**
     * Keyed by ObjectPair(tag, hashed key), the same tag and id the notification is posted with;
     * handleAction removes the entry it handles, so a repeated result for that request is ignored.
     */
    public static final HashMap pendingByKey = new HashMap();
    /**
     * Makes getTapToken's read-or-create atomic within the process, so concurrent first calls
     * store one token.
     */
    public static final Object pendingLock = new Object();
    /**
     * Tag to (title, channel id) for updateSummary; the title is empty for posts made while
     * locked.
     */
    public static final HashMap lastByTag = new HashMap();
    /**
     * Maps (tag, id) to (request, post time) for posts made while locked; it is accessed under its
     * own monitor.
     */
    public static final HashMap keyguardPending = new HashMap();
    /**
     * Non-null after the first locked post registers a receiver, which stops further
     * registrations.
     */
    public static volatile UserPresentReceiver userPresentReceiver = null;
    public final Context context;
    public final NotificationManager notificationManager;
    public final KeyguardManager keyguardManager;

    /**
     * The getClass() calls make a null context or service fail here with NullPointerException.
     */
    public NotificationHelper(Context context) {
        context.getClass();
        this.context = context;
        Object systemService = context.getSystemService("notification");
        systemService.getClass();
        this.notificationManager = (NotificationManager) systemService;
        Object systemService2 = context.getSystemService("keyguard");
        systemService2.getClass();
        this.keyguardManager = (KeyguardManager) systemService2;
    }

    /**
     * Reposts the notification at key's (String tag, Number id) on the attention channel with new
     * text, as handleAction does for an outcome; the title is blanked while locked or when there
     * is no request data.
     */
    public final void postNotification(ObjectPair key, NotificationRequest data, String text, boolean makeSticky) {
        createChannels();
        Notification.Builder onlyAlertOnce = new Notification.Builder(this.context, "dsh-chat-attention").setSmallIcon(R.drawable.ic_stat_dsh).setColor(NotifyColorPrefs.readNotifyColor(this.context)).setContentTitle((this.keyguardManager.isKeyguardLocked() || data == null) ? "" : data.title).setContentText(text).setOnlyAlertOnce(true);
        Notification.Builder visibility = onlyAlertOnce.setAutoCancel(true).setVisibility(Notification.VISIBILITY_PRIVATE);
        Object tag = key.first;
        Object id = key.second;
        Notification.Builder group = visibility.setGroup((String) tag);
        group.getClass();
        NotificationManager notificationManager = this.notificationManager;
        PendingIntent pendingIntent = null;
        // If no notification with this tag and id is active, pendingIntent stays null and the
        // repost has no tap action.
        if (data == null) {
            // Reuse the tap action of the notification that is currently shown
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            activeNotifications.getClass();
            int length = activeNotifications.length;
            int index = 0;
            StatusBarNotification match;
            while (true) {
                if (index >= length) {
                    match = null;
                    break;
                }
                match = activeNotifications[index];
                if (Objects2.areEqual(match.getTag(), tag) && match.getId() == ((Number) id).intValue()) {
                    break;
                } else {
                    index++;
                }
            }
            Notification previous = match == null ? null : match.getNotification();
            if (previous != null) {
                pendingIntent = previous.contentIntent;
            }
        } else {
            // Same request code as showNotification, so FLAG_UPDATE_CURRENT refreshes that
            // PendingIntent; e.g. id 5, tag "a" (hashCode 97): 5 + 97 * 31 = 3012, wrapping on int
            // overflow.
            pendingIntent = buildContentIntent(((Number) id).intValue() + (((String) tag).hashCode() * 31), data.session, data.host, data.kind, data.event);
        }
        if (pendingIntent != null) {
            group.setContentIntent(pendingIntent);
        }
        // handleAction passes true only for "handled", so a successful outcome is removed by the
        // system after 1000 ms.
        if (makeSticky) {
            group.setTimeoutAfter(1000L);
        }
        notificationManager.notify((String) tag, ((Number) id).intValue(), group.build());
    }

    /**
     * Skips id 0, the summary's id, and excludedId; showNotification excludes the id it just
     * posted and adds 1 itself, so the new notification counts once whether or not it is already
     * listed.
     */
    public final int countActiveNotifications(int excludedId, String tag) {
        StatusBarNotification[] activeNotifications = this.notificationManager.getActiveNotifications();
        activeNotifications.getClass();
        int count = 0;
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            if (Objects2.areEqual(statusBarNotification.getTag(), tag) && statusBarNotification.getId() != 0 && statusBarNotification.getId() != excludedId) {
                count++;
            }
        }
        return count;
    }

    /**
     * System app-details screen for this package, named by a package: URI.
     */
    public final Intent appSettingsIntent() {
        Intent data = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.context.getPackageName(), null));
        return data;
    }

    /**
     * Deletes channel "dsh-chat-done", then creates group "" and both high-importance channels in
     * it. Android accepts re-creating an existing channel, which refreshes its localized name and
     * description, so this runs before every post.
     */
    public final void createChannels() {
        NotificationManager notificationManager = this.notificationManager;
        notificationManager.deleteNotificationChannel("dsh-chat-done");
        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("", LocaleUtils.getString(this.context, R.string.push_channel_group_response)));
        Context context = this.context;
        NotificationChannel notificationChannel = new NotificationChannel("dsh-chat-done-2", LocaleUtils.getString(context, R.string.push_channel_done), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(LocaleUtils.getString(context, R.string.push_channel_done_description));
        notificationChannel.setGroup("");
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        Context context2 = this.context;
        NotificationChannel notificationChannel2 = new NotificationChannel("dsh-chat-attention", LocaleUtils.getString(context2, R.string.push_channel_attention), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel2.setDescription(LocaleUtils.getString(context2, R.string.push_channel_attention_description));
        notificationChannel2.setGroup("");
        notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel2);
    }

    /**
     * group and key rebuild the (tag, id) that showNotification used; a missing entry, or one with
     * no decision set, returns silently.
     */
    public final void handleAction(String group, String key, String result) {
        ObjectPair entryKey = new ObjectPair("".concat(group), Integer.valueOf(StringHashes.hashNonZero(key)));
        HashMap pending = pendingByKey;
        NotificationEntry pendingEntry = (NotificationEntry) pending.get(entryKey);
        if (pendingEntry == null) {
            return;
        }
        if (pendingEntry.decision == null) {
            pendingEntry = null;
        }
        if (pendingEntry == null) {
            return;
        }
        pending.remove(entryKey);
        boolean handled = result.equals("handled");
        Context context = this.context;
        // "handled" gives the approved text for decision "allowed-once" and the rejected text
        // otherwise; "gone" gives the gone text; any other result gives the failed text.
        String message = handled ? LocaleUtils.getString(context, Objects2.areEqual(pendingEntry.decision, "allowed-once") ? R.string.push_action_done_approved : R.string.push_action_done_rejected) : result.equals("gone") ? LocaleUtils.getString(context, R.string.push_action_done_gone) : LocaleUtils.getString(context, R.string.push_action_done_failed);
        boolean dismissSoon = result.equals("handled");
        // Passing the stored request keeps its title and builds a fresh tap intent.
        postNotification(entryKey, pendingEntry.data, message, dismissSoon);
    }

    /**
     * session and host must be non-null; getClass throws otherwise.
     */
    public final PendingIntent buildContentIntent(int requestCode, String session, String host, String kind, String event) {
        session.getClass();
        host.getClass();
        // The empty action is what parseTapIntent requires.
        Intent action = new Intent(this.context, (Class<?>) MainActivity.class).setAction("");
        // Extras are ignored when PendingIntents are matched, so this URI makes intents for a
        // different host, session, kind or event distinct even with equal request codes.
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme("dsh-notify").authority("open").appendQueryParameter("host", host).appendQueryParameter("session", session).appendQueryParameter("kind", kind);
        if (event != null) {
            appendQueryParameter.appendQueryParameter("event", event);
        }
        Intent data = action.setData(appendQueryParameter.build());
        // CLEAR_TOP with SINGLE_TOP delivers the tap to a running MainActivity instead of starting
        // another; parseTapIntent refuses intents whose token differs from the stored one.
        Intent putExtra = data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("dsh.notify.token", getTapToken()).putExtra("dsh.notify.session", session).putExtra("dsh.notify.host", host).putExtra("dsh.notify.kind", kind).putExtra("dsh.notify.event", event);
        putExtra.getClass();
        PendingIntent activity = PendingIntent.getActivity(this.context, requestCode, putExtra, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        activity.getClass();
        return activity;
    }

    /**
     * Kind "done" or "attention" opens that channel's settings, but only while app notifications
     * are enabled; otherwise the app-level notification settings open. createChannels runs first
     * so the channel exists.
     */
    public final Intent channelSettingsIntent(String kind) {
        String channelId = Objects2.areEqual(kind, "done") ? "dsh-chat-done-2" : Objects2.areEqual(kind, "attention") ? "dsh-chat-attention" : null;
        Intent putExtra;
        if (channelId != null && this.notificationManager.areNotificationsEnabled()) {
            createChannels();
            putExtra = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.CHANNEL_ID", channelId);
        } else {
            putExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        }
        putExtra.getClass();
        Intent putExtra2 = putExtra.putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName());
        putExtra2.getClass();
        return putExtra2;
    }

    /**
     * Posts or replaces one request's notification under tag = group and id = hashNonZero(key),
     * then updates the shared maps, the unlock receiver and the group summary.
     */
    public final void showNotification(NotificationRequest data, long when) {
        createChannels();
        String group = data.group;
        group.getClass();
        String tag = "".concat(group);
        int hashNonZero = StringHashes.hashNonZero(data.key);
        // True when a decision for this very request has already been sent from the notification
        boolean alreadyDecided;
        if (data.hasActions) {
            // The key strings must also match, since different keys could share a hashed id.
            NotificationEntry existing = (NotificationEntry) pendingByKey.get(new ObjectPair(tag, Integer.valueOf(hashNonZero)));
            alreadyDecided = existing != null && Objects2.areEqual(existing.data.key, data.key) && existing.decision != null;
        } else {
            alreadyDecided = false;
        }
        String channelId = data.attention ? "dsh-chat-attention" : "dsh-chat-done-2";
        boolean isKeyguardLocked = this.keyguardManager.isKeyguardLocked();
        Notification publicVersion = new Notification.Builder(this.context, channelId).setSmallIcon(R.drawable.ic_stat_dsh).setColor(NotifyColorPrefs.readNotifyColor(this.context)).setContentTitle("").setContentText(data.summary).build();
        publicVersion.getClass();
        // Locked: empty title and summary text. Already decided: title with the done text.
        // Otherwise: title and text. The public version shows only the summary on the lock screen.
        ObjectPair content = isKeyguardLocked ? new ObjectPair("", data.summary) : alreadyDecided ? new ObjectPair(data.title, LocaleUtils.getString(this.context, R.string.push_action_done)) : new ObjectPair(data.title, data.text);
        String title = (String) content.first;
        String text = (String) content.second;
        Notification.Builder onlyAlertOnce = new Notification.Builder(this.context, channelId).setSmallIcon(R.drawable.ic_stat_dsh).setColor(NotifyColorPrefs.readNotifyColor(this.context)).setContentTitle(title).setContentText(text);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        // bigText expands only the normal case; locked or decided posts expand to their short
        // text.
        if (!isKeyguardLocked && !alreadyDecided) {
            String bigText = data.bigText;
            if (bigText != null) {
                text = bigText;
            }
        }
        Notification.Builder visibility = onlyAlertOnce.setStyle(bigTextStyle.bigText(text)).setWhen(when).setShowWhen(true).setAutoCancel(true).setOnlyAlertOnce(true).setVisibility(Notification.VISIBILITY_PRIVATE);
        Notification.Builder visibility2 = visibility.setPublicVersion(publicVersion).setGroup(tag);
        Notification.Builder contentIntent = visibility2.setContentIntent(buildContentIntent(hashNonZero + (tag.hashCode() * 31), data.session, data.host, data.kind, data.event));
        contentIntent.getClass();
        if (data.attention) {
            contentIntent.setCategory("reminder");
        }
        PetOverlayController.instance.getClass();
        // For done notifications while the pet overlay is shown, GROUP_ALERT_SUMMARY keeps this
        // child from alerting.
        if (!data.attention && PetOverlayController.overlayVisible) {
            contentIntent.setGroup(tag).setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        }
        // A decided entry is left as is so its decision survives this repost; otherwise an
        // actionable request replaces the entry and a plain one clears it.
        if (!alreadyDecided) {
            if (data.hasActions) {
                pendingByKey.put(new ObjectPair(tag, Integer.valueOf(hashNonZero)), new NotificationEntry(data, when));
            } else {
                pendingByKey.remove(new ObjectPair(tag, Integer.valueOf(hashNonZero)));
            }
        }
        if (data.hasActions && !isKeyguardLocked && !alreadyDecided) {
            ObjectPair[] pair2Array = {new ObjectPair(LocaleUtils.getString(this.context, R.string.push_action_reject), "rejected"), new ObjectPair(LocaleUtils.getString(this.context, R.string.push_action_approve), "allowed-once")};
            for (ObjectPair action : (List<ObjectPair>) ListFactory.asList(pair2Array)) {
                String label = (String) action.first;
                String decision = (String) action.second;
                Context context = this.context;
                Intent intent = new Intent(context, (Class<?>) NotifyActionReceiver.class);
                Uri.Builder appendPath = new Uri.Builder().scheme("dsh-notify").authority("action").appendPath(data.group);
                String key = data.key;
                // The URI differs per request and decision, so the two buttons get separate
                // PendingIntents despite sharing request code 0.
                Intent putExtra = intent.setData(appendPath.appendPath(key).appendPath(decision).build()).putExtra("group", data.group).putExtra("key", key).putExtra("decision", decision);
                putExtra.getClass();
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, putExtra, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                broadcast.getClass();
                Notification.Action.Builder builder = new Notification.Action.Builder(null, label, broadcast);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Api31Helper.configureAction(builder);
                }
                contentIntent.addAction(builder.build());
            }
        }
        this.notificationManager.notify(tag, hashNonZero, contentIntent.build());
        HashMap lockedPending = keyguardPending;
        // A locked post is recorded with its time; an unlocked post of the same tag and id drops
        // the record.
        synchronized (lockedPending) {
            if (isKeyguardLocked) {
                lockedPending.put(new ObjectPair(tag, Integer.valueOf(hashNonZero)), new ObjectPair(data, Long.valueOf(when)));
            } else {
                lockedPending.remove(new ObjectPair(tag, Integer.valueOf(hashNonZero)));
            }
        }
        // Registered on the application context so it outlives the caller's context; API 33+
        // requires an export flag, and EXPORTED lets the system USER_PRESENT broadcast in.
        if (isKeyguardLocked && userPresentReceiver == null) {
            UserPresentReceiver receiver = new UserPresentReceiver(0);
            userPresentReceiver = receiver;
            IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
            int sdkInt = Build.VERSION.SDK_INT;
            Context context2 = this.context;
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                context2.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context2.getApplicationContext().registerReceiver(receiver, filter);
            }
        }
        HashMap summaries = lastByTag;
        // Empty rather than null, because updateSummary treats a null title, not an empty one, as
        // no summary.
        String summaryTitle = isKeyguardLocked ? "" : data.title;
        summaries.put(tag, new ObjectPair(summaryTitle, channelId));
        // e.g. two other active notifications with this tag give count 3 and a summary at id 0.
        updateSummary(countActiveNotifications(hashNonZero, tag) + 1, tag);
    }

    /**
     * Returns session, host, kind and event from a buildContentIntent tap. It returns null for a
     * null intent, another action, a token not equal to getTapToken, or an empty sessionId.
     */
    public final Map parseTapIntent(Intent intent) {
        if (!Objects2.areEqual(intent == null ? null : intent.getAction(), "")) {
            return null;
        }
        boolean tokenMatches = Objects2.areEqual(intent.getStringExtra("dsh.notify.token"), getTapToken());
        ObjectPair[] pairArr = {new ObjectPair("sessionId", intent.getStringExtra("dsh.notify.session")), new ObjectPair("host", intent.getStringExtra("dsh.notify.host")), new ObjectPair("kind", intent.getStringExtra("dsh.notify.kind")), new ObjectPair("eventId", intent.getStringExtra("dsh.notify.event"))};
        Map fromPairs = MapUtils.mapOf(pairArr);
        // Cleared even when the token fails, so handling the same Intent again returns null.
        intent.setAction(null);
        intent.replaceExtras(new Bundle());
        if (tokenMatches) {
            String sessionId = (String) fromPairs.get("sessionId");
            if (!(sessionId == null || sessionId.length() == 0)) {
                return fromPairs;
            }
        }
        return null;
    }

    /**
     * Created on first use from 16 SecureRandom bytes and kept in the private dsh_notify
     * preferences; apply() updates the in-memory preferences at once, so the next read already
     * sees it.
     */
    public final String getTapToken() {
        String token;
        synchronized (pendingLock) {
            SharedPreferences prefs = this.context.getSharedPreferences("dsh_notify", Context.MODE_PRIVATE);
            token = prefs.getString("tap_token", null);
            if (token == null) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                token = ArrayOps.encodeBytes(bytes, "", new RandomBytesEncoder(19), 30);
                prefs.edit().putString("tap_token", token).apply();
            }
        }
        return token;
    }

    /**
     * The summary lives at id 0 under tag; a count below 2 or a null title cancels it, and count 0
     * also forgets the tag. Without a lastByTag entry the title is null, so the call only cancels.
     */
    public final void updateSummary(int count, String tag) {
        HashMap summaries = lastByTag;
        ObjectPair pair2 = (ObjectPair) summaries.get(tag);
        if (pair2 == null) {
            pair2 = new ObjectPair(null, "dsh-chat-done-2");
        }
        String title = (String) pair2.first;
        String channelId = (String) pair2.second;
        NotificationManager notificationManager = this.notificationManager;
        if (count < 2 || title == null) {
            notificationManager.cancel(tag, 0);
            if (count == 0) {
                summaries.remove(tag);
            }
        } else {
            Context context = this.context;
            Notification build = new Notification.Builder(context, channelId).setSmallIcon(R.drawable.ic_stat_dsh).setColor(NotifyColorPrefs.readNotifyColor(context)).setContentTitle("").setContentText(LocaleUtils.getQuantityString(context, R.plurals.push_summary_extra_notifications, count, count)).build();
            build.getClass();
            // GROUP_ALERT_CHILDREN and setOnlyAlertOnce keep the summary quiet; the title is
            // blanked if the device is locked when the summary is built.
            Notification summary = new Notification.Builder(context, channelId).setSmallIcon(R.drawable.ic_stat_dsh).setColor(NotifyColorPrefs.readNotifyColor(context)).setContentTitle(this.keyguardManager.isKeyguardLocked() ? "" : title).setContentText(LocaleUtils.getQuantityString(context, R.plurals.push_summary_notifications, count, count)).setGroup(tag).setGroupSummary(true).setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN).setOnlyAlertOnce(true).setAutoCancel(true).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(build).build();
            summary.getClass();
            notificationManager.notify(tag, 0, summary);
        }
    }
}
