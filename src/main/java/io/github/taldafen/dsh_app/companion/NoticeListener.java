/*
 * Watches notifications posted by other apps for the same user. It counts them per package per day
 * and forwards readable text for packages whose mode is enabled. On connect it registers itself in
 * the shared AppSession and, if all access is granted, replays active notifications in sorted
 * order with existing set to true; live posts arrive with existing false. handleNotification keeps
 * a cache of post times under signed keys, capped at 2048 entries, and updates SharedPreferences
 * counts for the last seven days. It then drops ongoing, foreground-service, ignored-category,
 * progress, media and chronometer notifications before calling recordNotice.
 */
package io.github.taldafen.dsh_app.companion;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import unnamed.AppSession;
import unnamed.ArrayAppender;
import unnamed.CacheSink;
import unnamed.CollectionUtils;
import unnamed.Equality;
import unnamed.HmacSigner;
import unnamed.ListFactory;
import unnamed.ArrayOps;
import unnamed.NoticeAccess;
import unnamed.NoticeCache;
import unnamed.NoticeRecord;
import unnamed.NoticeUtils;
import unnamed.SortKeyFunction;

public final class NoticeListener extends NotificationListenerService {
    /**
     * Creates the shared AppSession from the application context on first use and stores it in
     * AppSession.instance for later calls.
     */
    public final AppSession getStore() {
        AppSession instance = AppSession.instance;
        if (instance == null) {
            instance = new AppSession(Objects.requireNonNull(getApplicationContext()));
            AppSession.instance = instance;
        }
        return instance;
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        AppSession store = getStore();
        // Registers this instance before updateBinding, so the listener == this checks in
        // handleNotification pass.
        store.listener = this;
        store.pending = null;
        store.updateBinding();
        // Replay runs only if this instance is still the registered listener after updateBinding
        // and all access is granted.
        if (store.listener == this && getStore().accessState().isAllGranted()) {
            try {
                StatusBarNotification[] active = getActiveNotifications();
                if (active != null) {
                    for (StatusBarNotification notification : (List<StatusBarNotification>) ArrayOps.sortedWith(
                            active,
                            new SortKeyFunction(15))) {
                        notification.getClass();
                        // Passing true lets handleNotification skip counts and forwarding it has
                        // already done for these posts.
                        handleNotification(notification, true);
                    }
                }
            } catch (SecurityException e) {
                // Access revoked during the replay surfaces as SecurityException; the binding is
                // refreshed and the rest of the replay is dropped.
                getStore().updateBinding();
                Log.w("CompanionNotices", "Notification access changed during reconnect");
            }
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        sbn.getClass();
        // A live post is passed with existing false, so it is always eligible for counting and
        // forwarding.
        handleNotification(sbn, false);
    }

    @Override
    public final void onListenerDisconnected() {
        // The session drops this listener on disconnect and on destroy alike.
        getStore().unregisterListener(this);
        super.onListenerDisconnected();
    }

    @Override
    public final void onDestroy() {
        getStore().unregisterListener(this);
        super.onDestroy();
    }

    public final void handleNotification(StatusBarNotification notification, boolean existing) {
        // Only notifications for the current user that come from another app are handled.
        if (Equality.equal(notification.getUser(), android.os.Process.myUserHandle())
                && !Equality.equal(notification.getPackageName(), getPackageName())) {
            String packageName = notification.getPackageName();
            AppSession store = getStore();
            packageName.getClass();
            String key = notification.getKey();
            key.getClass();
            long postTime = notification.getPostTime();
            NoticeCache cache = store.cache;
            // Instances that are not the registered listener ignore the notification.
            if (store.listener == this) {
                NoticeAccess access = store.accessState();
                if (!access.isAllGranted()) {
                    // Missing access refreshes the binding and stops here without counting or
                    // forwarding.
                    store.updateBinding();
                    return;
                }
                // The cache is keyed by the signed notification key, not the raw key.
                String cacheKey = ((HmacSigner) store.signer.getValue()).sign("key", key);
                LinkedHashMap entries = cache.cache;
                NoticeRecord record = (NoticeRecord) entries.get(cacheKey);
                recordStats: {
                    // A new key or a changed post time resets the record; a repost with the same
                    // time skips counting.
                    if (record == null || record.postTime != postTime) {
                        // Removing before putting moves the key to the end of the map's order, so
                        // the first key is always the oldest.
                        entries.remove(cacheKey);
                        entries.put(cacheKey, new NoticeRecord(postTime));
                        // Evict the oldest entry once the cache grows past its bound.
                        if (entries.size() > 2048) {
                            Set keys = entries.keySet();
                            // At most one entry is added per call, so one removal brings the size
                            // back to 2048; for example 2049 becomes 2048.
                            entries.remove(CollectionUtils.first(keys));
                        }
                        CacheSink dailyStats = store.store;
                        SharedPreferences prefs = dailyStats.prefs;
                        // Both values are epoch days; the post day uses the system time zone.
                        long today = dailyStats.currentEpochDay();
                        long postDay = Instant.ofEpochMilli(postTime).atZone(ZoneId.systemDefault()).toLocalDate()
                                .toEpochDay();
                        // Only the last seven days are counted.
                        if (today - 6L <= postDay && postDay <= today) {
                            // For example, with today = 20000, posts on days 19994 to 20000 count,
                            // and future days are skipped. Keys take the form
                            // "<day>/last/<package>".
                            String lastKey = postDay + "/last/" + packageName;
                            if (existing) {
                                Long lastPost = (Long) dailyStats.latestPosts.get(lastKey);
                                // On replay, a post no newer than the latest recorded post for
                                // that day and package is not counted again.
                                if (postTime <= (lastPost != null ? lastPost.longValue() : Long.MIN_VALUE)) {
                                    break recordStats;
                                }
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            // The stored last-post time only moves forward; the MIN_VALUE default
                            // makes the first post always win.
                            if (postTime > prefs.getLong(lastKey, Long.MIN_VALUE)) {
                                editor.putLong(lastKey, postTime);
                            }
                            // Adds one to the "<day>/pkg/<package>" counter; apply writes the
                            // batched edits asynchronously.
                            dailyStats.incrementCount(editor, postDay + "/pkg/" + packageName, 1);
                            editor.apply();
                        }
                    }
                }
                // A package with no stored mode defaults to "off", and isModeEnabled decides
                // whether its text is forwarded.
                String mode = store.modes.getString(packageName, "off");
                if (access.isModeEnabled(mode)) {
                    if (existing) {
                        NoticeRecord current = (NoticeRecord) entries.get(cacheKey);
                        // On replay, a notification already marked forwarded is not sent again.
                        if (current != null && current.forwarded) {
                            return;
                        }
                    }
                    Notification content = notification.getNotification();
                    String category = content.category;
                    boolean ongoing = notification.isOngoing();
                    boolean foregroundService = (content.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0;
                    // Ongoing, foreground-service and ignored-category notifications are never
                    // forwarded.
                    if (!ongoing && !foregroundService
                            && !CollectionUtils.contains(NoticeUtils.IGNORED_CATEGORIES, category)) {
                        try {
                            // A notification without extras is dropped, since the check below
                            // needs non-null extras.
                            Bundle extras = content.extras;
                            // Skip progress, media, countdown and uncategorized chronometer notifications.
                            if (extras != null && extras.getInt("android.progressMax") <= 0
                                    && !extras.getBoolean("android.progressIndeterminate")
                                    && !extras.containsKey("android.mediaSession")
                                    && !extras.getBoolean("android.chronometerCountDown")
                                    && (content.category != null || !extras.getBoolean("android.showChronometer"))) {
                                // Texts are gathered in this fixed key order, and any text lines
                                // are added at the end.
                                List<CharSequence> texts = new ArrayList<>();
                                for (String extraKey : ListFactory.listOf(new String[]{"android.title",
                                        "android.title.big", "android.text", "android.bigText", "android.subText",
                                        "android.summaryText", "android.infoText"})) {
                                    CharSequence value = extras.getCharSequence(extraKey);
                                    if (value != null) {
                                        texts.add(value);
                                    }
                                }
                                CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
                                if (lines != null) {
                                    ArrayAppender.addAll(lines, texts);
                                }
                                String text = NoticeUtils.joinText(texts);
                                // When joinText returns null nothing is recorded and the method
                                // just ends.
                                if (text != null) {
                                    AppSession session = getStore();
                                    String noticeKey = notification.getKey();
                                    long noticePostTime = notification.getPostTime();
                                    CharSequence title = extras.getCharSequence("android.title");
                                    // Passes the original notification key and post time, not the
                                    // signed cache key; the title is sent separately or as null.
                                    session.recordNotice(this, packageName, noticeKey, noticePostTime, text,
                                            title != null ? title.toString() : null);
                                    return;
                                }
                            }
                        } catch (RuntimeException e) {
                            // A malformed extra that throws skips only this notification, and only
                            // the exception's class name is logged.
                            Log.w("CompanionNotices",
                                    "Skipped malformed notification: ".concat(e.getClass().getSimpleName()));
                        }
                    }
                }
            }
        }
    }
}
