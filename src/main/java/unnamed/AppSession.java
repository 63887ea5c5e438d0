package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import io.github.taldafen.dsh_app.companion.NoticeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The companion's reader of other apps' notifications, shared by the "dsh/companion" plug-in and
 * the notification listener {@link NoticeListener}: the user's switch, the per-app levels (opt-in,
 * "off" by default), the notices captured from opted-in apps until the companion takes them in
 * batches, and the 7-day counts per app.
 *
 * An epoch names the current run of captured notices. It changes whenever full access is gained
 * or lost, which drops the notices held; batches and counts are taken only for the current epoch.
 */
public final class AppSession {
    public static volatile AppSession instance;

    public final Context context;
    /** The user's switch ("enabled"). */
    public final SharedPreferences settings;
    /** Per-app level by package name; a missing package is "off". */
    public final SharedPreferences modes;
    /** Daily counts. */
    public final CacheSink store;
    /** Notification keys seen by the listener, by their HMAC, in insertion order. */
    public final NoticeCache cache = new NoticeCache(2);
    public final LazyValue signer = new LazyValue(new TaskRouter(12, this));
    /** Captured notices by package, then by notice key (HMAC); apps in the order of their latest notice. */
    public final LinkedHashMap notices = new LinkedHashMap();
    /** The listener bound now, if any. */
    public volatile NoticeListener listener;
    /** Set while a rebind of the listener has been requested and it has not connected yet. */
    public volatile Object pending;
    /** Called with the epoch when a notice was captured. */
    public volatile Function1 onChange;
    public volatile long epoch;
    public boolean allGranted;

    public AppSession(Context context) {
        this.context = context;
        this.settings = context.getSharedPreferences("companion_notices", Context.MODE_PRIVATE);
        this.modes = context.getSharedPreferences("companion_notice_levels", Context.MODE_PRIVATE);
        this.store = new CacheSink(context.getSharedPreferences("companion_notice_stats", Context.MODE_PRIVATE));
        this.epoch = System.currentTimeMillis();
        this.allGranted = accessState().isAllGranted();
        // Granting or revoking notification access in the system settings rebinds or drops the listener.
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("enabled_notification_listeners"), false, new CursorChangeObserver(0, this));
    }

    public final ComponentName listenerComponent() {
        return new ComponentName(this.context, NoticeListener.class);
    }

    public final NoticeAccess accessState() {
        boolean enabled = this.settings.getBoolean("enabled", false);
        ComponentName component = listenerComponent();
        boolean granted;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                NotificationManager manager = (NotificationManager) this.context.getSystemService("notification");
                granted = manager.isNotificationListenerAccessGranted(component);
            } else {
                String listeners = Settings.Secure.getString(this.context.getContentResolver(),
                        "enabled_notification_listeners");
                granted = listeners != null && listeners.contains(component.flattenToString());
            }
        } catch (RuntimeException e) {
            granted = false;
        }
        return new NoticeAccess(enabled, granted, this.listener != null);
    }

    /**
     * Brings the listener binding in line with the access: a new epoch when full access came or
     * went, a rebind request when access is full and no listener is bound, an unbind when the
     * user switched reading off.
     */
    public final void updateBinding() {
        NoticeAccess access = accessState();
        boolean all = access.isAllGranted();
        synchronized (this) {
            if (all != this.allGranted) {
                this.allGranted = all;
                newEpoch();
            }
        }
        if (all) {
            if (this.listener == null && this.pending == null) {
                this.pending = Boolean.TRUE;
                try {
                    NotificationListenerService.requestRebind(listenerComponent());
                } catch (RuntimeException e) {
                    this.pending = null;
                }
            }
        } else if (!access.enabled) {
            NoticeListener bound = this.listener;
            if (bound != null) {
                try {
                    bound.requestUnbind();
                } catch (RuntimeException e) {
                    // Already unbound.
                }
            }
        }
    }

    public final synchronized void newEpoch() {
        this.epoch = Math.max(System.currentTimeMillis(), this.epoch + 1L);
        this.notices.clear();
    }

    public final void unregisterListener(NoticeListener listener) {
        if (this.listener == listener) {
            this.listener = null;
            this.pending = null;
        }
    }

    /** Keeps a notice of an opted-in app for the companion and signals the current epoch. */
    public final void recordNotice(NoticeListener from, String packageName, String key, long postTime,
            String text, String title) {
        if (from != this.listener) {
            return;
        }
        String noticeKey = ((HmacSigner) this.signer.getValue()).sign("key", key);
        Map item = new LinkedHashMap();
        item.put("key", noticeKey);
        item.put("title", title);
        item.put("text", text);
        item.put("postTime", postTime);
        long current;
        synchronized (this) {
            LinkedHashMap byKey = (LinkedHashMap) this.notices.remove(packageName);
            if (byKey == null) {
                byKey = new LinkedHashMap();
            }
            byKey.remove(noticeKey);
            byKey.put(noticeKey, item);
            this.notices.put(packageName, byKey);
            current = this.epoch;
        }
        NoticeRecord record = (NoticeRecord) this.cache.cache.get(noticeKey);
        if (record != null) {
            record.forwarded = true;
        }
        Function1 change = this.onChange;
        if (change != null) {
            change.invoke(current);
        }
    }

    public final boolean isEpochCurrent(long epoch) {
        return accessState().isAllGranted() && epoch == this.epoch;
    }

    /** The apps that posted in the last seven days: posts, latest post time and level, most posts first. */
    public final List getNoticeCounts() {
        long today = this.store.currentEpochDay();
        HashMap counts = new HashMap();
        HashMap latest = new HashMap();
        for (Map.Entry<String, ?> entry : this.store.prefs.getAll().entrySet()) {
            String[] parts = entry.getKey().split("/", 3);
            if (parts.length != 3) {
                continue;
            }
            long day;
            try {
                day = Long.parseLong(parts[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            if (day < today - 6L || day > today) {
                continue;
            }
            String packageName = parts[2];
            Object value = entry.getValue();
            if (parts[1].equals("pkg") && value instanceof Integer) {
                Integer sum = (Integer) counts.get(packageName);
                counts.put(packageName, (sum != null ? sum : 0) + (Integer) value);
            } else if (parts[1].equals("last") && value instanceof Long) {
                Long last = (Long) latest.get(packageName);
                if (last == null || last < (Long) value) {
                    latest.put(packageName, value);
                }
            }
        }
        PackageManager packageManager = this.context.getPackageManager();
        List apps = new ArrayList();
        for (Object name : counts.keySet()) {
            String packageName = (String) name;
            String label;
            try {
                label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                label = null;
            }
            Map app = new LinkedHashMap();
            app.put("pkg", packageName);
            app.put("label", label);
            app.put("count", counts.get(packageName));
            app.put("lastPost", latest.get(packageName));
            app.put("level", this.modes.getString(packageName, "off"));
            apps.add(app);
        }
        Collections.sort(apps, (a, b) -> {
            int byCount = Integer.compare((Integer) ((Map) b).get("count"), (Integer) ((Map) a).get("count"));
            if (byCount != 0) {
                return byCount;
            }
            Long lastA = (Long) ((Map) a).get("lastPost");
            Long lastB = (Long) ((Map) b).get("lastPost");
            return Long.compare(lastB != null ? lastB : 0L, lastA != null ? lastA : 0L);
        });
        return apps;
    }

    /** The notices held, by app (keys only, oldest first), with the epoch they belong to. */
    public final synchronized Map getRecentNotices() {
        List apps = new ArrayList();
        for (Object item : this.notices.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            LinkedHashMap byKey = (LinkedHashMap) entry.getValue();
            long latest = 0L;
            for (Object notice : byKey.values()) {
                latest = Math.max(latest, (Long) ((Map) notice).get("postTime"));
            }
            Map app = new LinkedHashMap();
            app.put("pkg", entry.getKey());
            app.put("keys", new ArrayList(byKey.keySet()));
            app.put("latest", latest);
            apps.add(app);
        }
        Map result = new LinkedHashMap();
        result.put("epoch", this.epoch);
        result.put("apps", apps);
        return result;
    }

    /** Takes the named notices of one app (title, text, post time); none when the epoch is stale. */
    public final List getSegments(long batchEpoch, String packageName, List keys) {
        List batch = new ArrayList();
        if (!isEpochCurrent(batchEpoch)) {
            return batch;
        }
        synchronized (this) {
            LinkedHashMap byKey = (LinkedHashMap) this.notices.get(packageName);
            if (byKey == null) {
                return batch;
            }
            for (Object key : keys) {
                Object notice = byKey.remove(key);
                if (notice != null) {
                    batch.add(notice);
                }
            }
            if (byKey.isEmpty()) {
                this.notices.remove(packageName);
            }
        }
        return batch;
    }

    public final void setListenerEnabled(boolean enabled) {
        this.settings.edit().putBoolean("enabled", enabled).apply();
        updateBinding();
    }

    /** Sets an app's level; "off" forgets its level and drops its notices held. */
    public final void setLevel(String packageName, String level) {
        if (level.equals("off")) {
            this.modes.edit().remove(packageName).apply();
            synchronized (this) {
                this.notices.remove(packageName);
            }
        } else {
            this.modes.edit().putString(packageName, level).apply();
        }
    }

    public final Map getStatus() {
        NoticeAccess access = accessState();
        Map levels = new LinkedHashMap(this.modes.getAll());
        Map week = new LinkedHashMap();
        week.put("batches", this.store.sumOfWeek("/batches"));
        week.put("judged", this.store.sumOfWeek("/judged"));
        week.put("said", this.store.sumOfWeek("/said"));
        Map status = new LinkedHashMap();
        status.put("enabled", access.enabled);
        status.put("granted", access.granted);
        status.put("connected", access.connected);
        status.put("epoch", this.epoch);
        status.put("levels", levels);
        status.put("week", week);
        return status;
    }
}
