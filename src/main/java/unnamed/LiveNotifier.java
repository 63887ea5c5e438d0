/*
 * Keeps one ongoing status notification, id 3083, in step with either the current phone-control
 * task or the stored fallback content. checkSupported, updateSupportState and describeSupport work
 * out whether the device can show it, through promoted ongoing notifications or the vendor
 * focus-notification extras, and cache the answer. scheduleRefresh debounces requests onto the
 * shared handler. refreshNotification picks the content, cancels when there is none, and skips
 * reposting content equal to the last one posted. postNotification builds the channel, a portrait
 * cropped from a pet sprite sheet, the actions and the focus JSON. All state lives in static
 * fields, and nothing renders until appContext has been set by one of the entry points.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.InputStream;
import kotlin.jvm.functions.Function1;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 实时通知管理：Android 16+ 的 Promoted Ongoing 通知，以及小米焦点通知（超级岛）。
 * 当前展示的是手机控制任务；没有任务时展示 {@link #storedState}。
 * 延时与重复的刷新都投递到 {@link #getHandler} 上执行。
 */
public abstract class LiveNotifier {

    /**
     * Doubles as the notification id for notify and cancel, and as the request code of the
     * fallback activity intent, the session intent and the stop-action service intent.
     */
    private static final int REQUEST_CODE_CONTENT = 3083;
    /**
     * Request code of the pause/resume action only. The back-to-task content intent uses 3085, so
     * the two service intents never match each other under FLAG_UPDATE_CURRENT.
     */
    private static final int REQUEST_CODE_ACTION = 3084;

    /** 防抖窗口：距上次发通知至少这么久才再刷新 */
    private static final long MIN_UPDATE_INTERVAL_MS = 600;

    /** 非终态通知发出后，隔这么久执行一次 tickTask。 */
    private static final long KEEPALIVE_INTERVAL_MS = 240_000;

    /** 没有焦点通知时，只有这些厂商的机型（且系统允许 Promoted 通知）才算支持。 */
    public static final Set<String> vendors = ArrayOps.setOf(new String[]{"xiaomi", "oppo", "honor"});

    /**
     * Lazily created Handler returned by getHandler. Debounced refreshes, keepalive ticks and
     * support re-checks are all posted to it, so they run in posting order on one queue.
     */
    public static final LazyValue handler = new LazyValue(new KotlinLambda0(28));

    /**
     * Captured by checkSupported, scheduleRefresh and describeSupport; refreshNotification returns
     * without doing anything while it is still null.
     */
    public static volatile Context appContext;
    /** 没有手机任务时展示的通知内容。 */
    public static volatile LiveContent storedState;
    /** 通知立绘所用的宠物包 id。 */
    public static volatile String petPackId;
    /**
     * Last content that was posted without error. It is compared with equals to skip identical
     * reposts, and reset to null on cancel so the next non-null content always posts.
     */
    public static LiveContent shownState;
    /** 初始为 true：首次刷新时若无内容也会取消一次通知。 */
    public static boolean notificationShown = true;
    /** 上次成功发通知的时刻（elapsedRealtime）。 */
    public static long lastUpdateTime;
    /** 当前手机任务的 id；换了任务就重置计时起点 sessionStartTime。 */
    public static long lastTaskId;
    /**
     * Wall-clock millis at which the current task id was first seen. It is passed as sinceMs, so
     * the chronometer counts from the task start rather than from each refresh.
     */
    public static long sessionStartTime;
    /** 宠物包立绘缓存，键为 "包 id/心情"；失败结果也会缓存。 */
    public static String cachedIconKey;
    /**
     * Paired with cachedIconKey. It may be null after a failed or impossible render, and a
     * matching key with a null icon stops retries for that pack and mood.
     */
    public static Bitmap cachedIcon;
    /** 应用立绘：first 为应用，second 为 Bitmap。 */
    public static volatile ObjectPair cachedPortrait;

    /** {@link #updateSupportState} 结果的缓存。 */
    public static volatile Boolean promotedSupported;
    /**
     * elapsedRealtime of the last finished updateSupportState; checkSupported schedules a new
     * check once this is more than 60 s old.
     */
    public static volatile long lastCheckTime;
    /**
     * Set before a check is posted and cleared by updateSupportState, so repeated checkSupported
     * calls queue at most one check. A direct updateSupportState call from refreshNotification
     * clears it too.
     */
    public static volatile boolean checkPending;

    /** 支持度变化回调。 */
    public static volatile OverlayStateProvider onChangeCallback;

    public static final RefreshTask refreshTask;
    public static final RefreshTask tickTask;

    static {
        // Both tasks are kept as fixed instances so that removeCallbacks can find and drop a
        // pending copy before the same task is posted again.
        refreshTask = new RefreshTask(7);
        tickTask = new RefreshTask(8);
    }

    /* ---------------------------------------------------------------------
     *  用户可见性
     * --------------------------------------------------------------------- */

    public static boolean checkSupported(PhoneA11yService service) {
        Context ctx = service.getApplicationContext();
        appContext = ctx;
        // 尚未检测或结果超过 60s 时，在后台线程重新检测；这里先返回缓存值。
        if ((promotedSupported == null
                || SystemClock.elapsedRealtime() - lastCheckTime > 60_000L) && !checkPending) {
            // The flag is raised before posting so that calls arriving before the job runs see it
            // and don't post a second job.
            checkPending = true;
            getHandler().post(new PhoneQueueJob(ctx, 1));
        }

        // areEqual against TRUE makes a never-checked null read as false, so the very first call
        // returns false even on a supported device and the posted check fills the cache later.
        return Equality.areEqual(promotedSupported, Boolean.TRUE);
    }

    /**
     * 系统此刻是否允许发 Promoted Notification (Android 16+)，出错按 false。
     */
    public static boolean canPostPromoted(Context ctx) {
        // canPostPromotedNotifications exists only from this SDK level on, so any older device
        // always gets false.
        if (Build.VERSION.SDK_INT >= NotificationStyles.BAKLAVA) {
            boolean allowed;
            try {
                NotificationManager nm = (NotificationManager) ctx.getSystemService("notification");
                allowed = NotificationStyles.canPostPromotedNotifications(nm);
            } catch (Throwable e) {
                allowed = false;
            }
            if (allowed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the gates in order: the "enabled" preference (default true), app notifications on with
     * the "dsh-live" channel above minimum importance, then either focus display or a listed
     * vendor that also allows promoted posting. Example: an "oppo" device below Android 16 with no
     * focus support fails canPostPromoted and yields false. The result is stored with a timestamp.
     */
    public static boolean updateSupportState(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("dsh_live", Context.MODE_PRIVATE);
        boolean result = true;
        if (prefs.getBoolean("enabled", true)) {
            // 通知被关、渠道被屏蔽或重要度降到静默 → 等同于不支持
            boolean channelOpen;
            try {
                NotificationManager nm = (NotificationManager) ctx.getSystemService("notification");
                if (nm.areNotificationsEnabled()) {
                    NotificationChannel channel = nm.getNotificationChannel("dsh-live");
                    // A channel that does not exist yet counts as default importance, so it is treated
                    // as open. Blocked and minimum importance count as closed.
                    channelOpen = (channel != null ? channel.getImportance() : NotificationManager.IMPORTANCE_DEFAULT) > NotificationManager.IMPORTANCE_MIN;
                } else {
                    channelOpen = false;
                }
            } catch (Throwable e) {
                channelOpen = false;
            }
            if (channelOpen) {
                if (!FocusProtocolChecker.canShowFocus(ctx)) {
                    // Manufacturer is tried first, and brand is consulted only when the
                    // manufacturer maps to no known vendor.
                    String vendor = DeviceVendor.detectVendor(Build.MANUFACTURER);
                    if (!CollectionUtils.contains(vendors,
                            vendor == null ? DeviceVendor.detectVendor(Build.BRAND) : vendor)
                            || !canPostPromoted(ctx)) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        lastCheckTime = SystemClock.elapsedRealtime();
        checkPending = false;

        // The callback fires only on a change, which includes the first transition from null to a
        // value, because areEqual(null, result) is false.
        if (!Equality.areEqual(promotedSupported, result)) {
            promotedSupported = result;
            OverlayStateProvider callback = onChangeCallback;
            if (callback != null) {
                callback.invoke();
            }
        }

        return result;
    }

    /* ---------------------------------------------------------------------
     *  渲染
     * --------------------------------------------------------------------- */

    /**
     * 按当前状态发出、更新或取消通知；内容与已展示的相同时不重发。
     */
    public static void refreshNotification() {
        Context ctx = appContext;
        if (ctx == null) return;
        // Refreshes the cached support flag, which may fire onChangeCallback; its return value is
        // not used here, and the decision below re-reads the preference and capabilities itself.
        updateSupportState(ctx);

        SharedPreferences prefs = ctx.getSharedPreferences("dsh_live", Context.MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("enabled", true);

        LiveContent state;
        // Content is produced only when the preference is on and at least one display route is
        // currently possible; otherwise state stays null and the notification is cancelled below.
        if (enabled && (canPostPromoted(ctx) || FocusProtocolChecker.canShowFocus(ctx))) {
            PhoneControl control = PhoneControl.instance;
            PhoneTask task = control != null ? control.currentTask() : null;
            if (task != null) {
                // Only a new task id restarts the timer, so pausing and resuming the same task
                // keeps the chronometer running from the original start.
                if (task.id != lastTaskId) {
                    lastTaskId = task.id;
                    sessionStartTime = System.currentTimeMillis();
                }
                String title = LocaleUtils.getString(ctx, 2131624343);
                String stepText = task.step != null
                        ? new PhoneStepFormatter(LocaleUtils.getString(ctx, 2131624377),
                                LocaleUtils.getString(ctx, 2131624243)).format(task.step).text
                        : null;
                // Null parts are dropped before joining with " · ", so a task with an app but no
                // step shows just the app name.
                String text = CollectionUtils.joinToString(
                        ArrayOps.listOfNotNull(new String[]{task.app, stepText}),
                        " \u00b7 ", null, null, null, 62);
                String chip = LocaleUtils.getString(ctx, task.paused ? 2131624069 : 2131624070);
                // 只有立绘已缓存的应用才带上 iconApp
                String iconApp = task.app;
                if (iconApp != null) {
                    ObjectPair portrait = cachedPortrait;
                    // A portrait cached for a different app would be wrong, so iconApp is cleared
                    // and postNotification falls back to the pet-pack portrait. Once the right
                    // portrait is cached, iconApp changes and the content no longer equals
                    // shownState.
                    if (!iconApp.equals(portrait != null ? (String) portrait.first : null)) {
                        iconApp = null;
                    }
                }
                state = new LiveContent(JobState.PHONE, title, text, chip, title, sessionStartTime, petPackId,
                        "working", null, null, null, task.id, task.paused, iconApp, 1792);
            } else {
                state = null;
            }
            if (state == null) {
                // storedState is shown only when there is no phone task, so a running task always
                // takes priority.
                state = storedState;
            }
        } else {
            state = null;
        }

        if (state == null) {
            // With nothing to show, the keepalive tick is dropped first so it cannot fire for a
            // notification that no longer exists.
            getHandler().removeCallbacks(tickTask);
            if (notificationShown) {
                ((NotificationManager) ctx.getSystemService("notification")).cancel(REQUEST_CODE_CONTENT);
            }
            notificationShown = false;
            shownState = null;
            return;
        }

        // Equal content is not reposted, and in that case neither lastUpdateTime nor the tick
        // schedule changes.
        if (!state.equals(shownState)) {
            boolean posted;
            try {
                postNotification(ctx, state);
                posted = true;
            } catch (Throwable ignored) {
                posted = false;
            }
            if (posted) {
                notificationShown = true;
                shownState = state;
                lastUpdateTime = SystemClock.elapsedRealtime();
                // The tick is rescheduled after every successful post, so it fires 240 s after the
                // latest post rather than on a fixed period. DONE and FAILED get no tick.
                getHandler().removeCallbacks(tickTask);
                if (state.kind != JobState.DONE && state.kind != JobState.FAILED) {
                    getHandler().postDelayed(tickTask, KEEPALIVE_INTERVAL_MS);
                }
            }
        }
    }

    public static Handler getHandler() {
        return (Handler) handler.getValue();
    }

    /**
     * Uses API 26+ channel and builder calls. Each call rebuilds the whole notification from state
     * and posts it under the same id, replacing the previous one.
     */
    public static void postNotification(Context ctx, LiveContent state) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when missing, so any importance or visibility the user later
        // sets on it survives. It is created without sound, vibration or badge.
        if (nm.getNotificationChannel("dsh-live") == null) {
            NotificationChannel channel = new NotificationChannel(
                    "dsh-live",
                    LocaleUtils.getString(ctx, 2131624067),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(LocaleUtils.getString(ctx, 2131624068));
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            nm.createNotificationChannel(channel);
        }

        // The one accent colour tints the small icon, the lock-screen version and the progress
        // segment.
        int accent = NotifyColorPrefs.readNotifyColor(ctx);

        Bitmap portrait = null;
        String iconApp = state.iconApp;
        // An app portrait is used only if the cached pair belongs to exactly this app; otherwise
        // the pet-pack sprite is tried.
        if (iconApp != null) {
            ObjectPair cached = cachedPortrait;
            if (cached != null && Equality.areEqual(cached.first, iconApp)) {
                portrait = (Bitmap) cached.second;
            }
        }
        String packId = state.packId;
        String mood = state.mood;
        if (portrait == null && packId != null) {
            // Key is pack id plus mood, e.g. "cat/working", so a mood change forces a new crop
            // while repeats reuse the cached bitmap.
            String cacheKey = packId + '/' + mood;
            if (cacheKey.equals(cachedIconKey)) {
                portrait = cachedIcon;
            } else {
                float density = ctx.getResources().getDisplayMetrics().density;
                // Target edge is 64 dp in pixels clamped to 96..256. At density 2.0 it is 128; at
                // 1.0, 64 is raised to 96; at 4.5, 288 is capped at 256.
                int targetPx = MathUtils.coerceIn((int) (64 * density), 96, 256);
                OverlayHost host = PetOverlayController.overlay;
                // Without an overlay host no portrait is rendered, yet the key is still cached
                // below, so this pack and mood are not retried until the key changes.
                if (host != null) {
                    // A missing asset yields null instead of an exception, so each stream below is
                    // null-checked.
                    Function1 read = name -> {
                        try {
                            return host.open("assets/pets/" + packId + "/" + name);
                        } catch (Exception missing) {
                            return null;
                        }
                    };
                    if (read != null) try {
                        InputStream metaStream = (InputStream) read.invoke("pet.json");
                        if (metaStream != null) {
                            String json;
                            try {
                                // On failure closeFinally closes the stream with the error
                                // attached and rethrows; on success the stream is closed
                                // explicitly after reading.
                                json = new String(StreamUtils.readBytes(metaStream), StandardCharsets.UTF_8);
                            } catch (Throwable th) {
                                Closeables2.closeFinally(metaStream, th);
                                throw th;
                            }
                            metaStream.close();
                            PetTheme pack = SpecParser.parseTheme(json);
                            boolean loops = pack.loop;
                            PetAnimation anim = pack.animationFor(0, mood);
                            ArrayList<PetFrame> frames = anim.frames;
                            int frameW = anim.frameWidth;
                            int frameH = anim.frameHeight;
                            PetFrame firstFrame = (PetFrame) CollectionUtils.firstOrNull(frames);
                            // The first frame's row field is used as a linear cell index into the
                            // grid. Example: index 5 with 4 columns gives col 1 and row 1, i.e.
                            // the rect (w, h, 2w, 2h).
                            int idx = firstFrame != null ? firstFrame.row : 0;
                            int col = idx % anim.columns;
                            int row = idx / anim.columns;
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inScaled = false;
                            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            opts.inSampleSize = 1;
                            // Doubles the sample size while the next halving would still leave at
                            // least twice the target. Example: 1024 px frame, target 128: 512 and
                            // 256 both pass, 128 fails, so the sample size is 4 and the decode is
                            // 256 px.
                            while (Math.max(frameW, frameH) / (opts.inSampleSize * 2) >= targetPx * 2) {
                                opts.inSampleSize *= 2;
                            }
                            InputStream sheetStream = (InputStream) read.invoke(anim.sheet);
                            if (sheetStream != null) {
                                Bitmap bitmap;
                                try {
                                    // Only the frame's rect is decoded, in full-sheet coordinates,
                                    // with inSampleSize shrinking the output; the decoder is
                                    // recycled in finally whether or not decoding succeeds.
                                    BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(sheetStream, false);
                                    if (regionDecoder == null) {
                                        bitmap = null;
                                    } else {
                                        try {
                                            bitmap = regionDecoder.decodeRegion(
                                                    new Rect(col * frameW, row * frameH,
                                                            (col + 1) * frameW, (row + 1) * frameH),
                                                    opts);
                                        } finally {
                                            regionDecoder.recycle();
                                        }
                                    }
                                } catch (Throwable decodeErr) {
                                    Closeables2.closeFinally(sheetStream, decodeErr);
                                    throw decodeErr;
                                }
                                sheetStream.close();
                                if (bitmap != null) {
                                    // 按不透明像素裁掉四周的透明边
                                    int pw = bitmap.getWidth(), ph = bitmap.getHeight();
                                    int[] line = new int[pw];
                                    int minX = pw, minY = ph, maxX = -1, maxY = -1;
                                    for (int y = 0; y < ph; y++) {
                                        bitmap.getPixels(line, 0, pw, 0, y, pw, 1);
                                        for (int x = 0; x < pw; x++) {
                                            if ((line[x] >>> 24) != 0) {
                                                if (x < minX) minX = x;
                                                if (x > maxX) maxX = x;
                                                if (y < minY) minY = y;
                                                // Rows are scanned top to bottom, so the last row
                                                // with a visible pixel is always the maximum.
                                                maxY = y;
                                            }
                                        }
                                    }
                                    // A fully transparent frame has maxX still at -1, gives no
                                    // rect, and leaves the portrait null; that null is then
                                    // cached.
                                    Rect content = maxX < 0 ? null : new Rect(minX, minY, maxX + 1, maxY + 1);
                                    if (content != null) {
                                        // Contain fit into a square of side targetPx. Example:
                                        // content 40x30, target 128 gives scale 3.2. With loop
                                        // true and scale at least 1 it floors to 3, drawn 120x90
                                        // at (4, 19); otherwise 128x96 at (0, 16).
                                        float containScale = (float) targetPx / (float) Math.max(content.width(), content.height());
                                        float drawScale = loops && containScale >= 1f
                                                ? (float) Math.floor(containScale) : containScale;
                                        float drawW = (float) content.width() * drawScale;
                                        float drawH = (float) content.height() * drawScale;
                                        Bitmap out = Bitmap.createBitmap(targetPx, targetPx, Bitmap.Config.ARGB_8888);
                                        int dx = Math.round(((float) targetPx - drawW) / 2f);
                                        int dy = Math.round(((float) targetPx - drawH) / 2f);
                                        Canvas canvas = new Canvas(out);
                                        Rect dstRect = new Rect(dx, dy, dx + Math.round(drawW), dy + Math.round(drawH));
                                        Paint paint = new Paint();
                                        // Filtering is off only for loop packs, so their
                                        // whole-number upscales keep hard pixel edges; other packs
                                        // get smooth scaling.
                                        paint.setFilterBitmap(!loops);
                                        canvas.drawBitmap(bitmap, content, dstRect, paint);
                                        // The decoded frame is recycled once drawn, and only the
                                        // square output is kept and cached.
                                        bitmap.recycle();
                                        portrait = out;
                                    } else {
                                        bitmap.recycle();
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any parse, decode or draw failure is logged and leaves the portrait
                        // null, which is cached like any other result.
                        Log.w("DshPet", "portrait " + packId + "/" + mood + " failed", e);
                    }
                }
                cachedIcon = portrait;
                cachedIconKey = cacheKey;
            }
        }

        // An empty text becomes null so no blank line is shown. PHONE and RUNNING use the progress
        // category, every other kind uses status.
        Notification.Builder builder = new Notification.Builder(ctx, "dsh-live")
                .setSmallIcon(2131165320)
                .setColor(accent)
                .setContentTitle(state.title)
                .setContentText(state.text.length() == 0 ? null : state.text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(!(state.kind == JobState.PHONE || state.kind == JobState.RUNNING)
                        ? Notification.CATEGORY_STATUS
                        : Notification.CATEGORY_PROGRESS)
                .setVisibility(Notification.VISIBILITY_PRIVATE);

        // 锁屏上展示的公开版本
        Notification.Builder publicBuilder = new Notification.Builder(ctx, "dsh-live")
                .setSmallIcon(2131165320)
                .setColor(accent)
                .setContentTitle("DSH Go")
                .setContentText(state.publicText)
                .setOngoing(true);
        // The chip is omitted for RUNNING content that has a start time; otherwise a non-null chip
        // becomes the short critical text of the lock-screen version too.
        if (Build.VERSION.SDK_INT >= NotificationStyles.BAKLAVA) {
            String shortCriticalText = state.kind == JobState.RUNNING && state.sinceMs != null ? null : state.chip;
            if (shortCriticalText != null) {
                NotificationStyles.setShortCriticalText(publicBuilder, shortCriticalText);
            }
        }
        // Attached as the public version because the main notification is VISIBILITY_PRIVATE.
        Notification publicVersion = publicBuilder.build();
        builder.setPublicVersion(publicVersion);

        PendingIntent contentIntent;
        // A phone task opens the service with a "dsh-phone-task" URI carrying the task id. The
        // data is part of intent matching, so each task gets its own PendingIntent; sessions use
        // the helper, and anything else opens MainActivity single-top.
        if (state.kind == JobState.PHONE && state.phoneTaskId != null) {
            contentIntent = PendingIntent.getService(ctx, 3085,
                    new Intent(ctx, DshService.class)
                            .setAction("io.github.taldafen.dsh_app.PHONE_BACK")
                            .setData(Uri.fromParts("dsh-phone-task",
                                    String.valueOf(state.phoneTaskId), null)),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (state.sessionId != null && state.host != null) {
            contentIntent = new NotificationHelper(ctx).buildContentIntent(REQUEST_CODE_CONTENT, state.sessionId, state.host, "live", state.eventId);
        } else {
            contentIntent = PendingIntent.getActivity(ctx, REQUEST_CODE_CONTENT,
                    new Intent(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        // Terminal results disappear after 15 s; other kinds time out after 10 minutes, well past
        // the 240 s keepalive tick.
        builder.setTimeoutAfter(state.kind == JobState.DONE || state.kind == JobState.FAILED
                ? 15_000L
                : 600_000L);

        Bundle extras = new Bundle();
        // Extra that requests promotion of this ongoing notification on platforms that honour it.
        extras.putBoolean("android.requestPromotedOngoing", true);
        builder.addExtras(extras);

        // Non-terminal content with a start time shows a chronometer counting up from sinceMs;
        // terminal content hides the time.
        boolean showChronometer = state.sinceMs != null && state.kind != JobState.DONE && state.kind != JobState.FAILED;
        if (showChronometer) {
            builder.setWhen(state.sinceMs.longValue())
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {
            builder.setShowWhen(false);
        }

        if (portrait != null) {
            builder.setLargeIcon(portrait);
        }

        // From API 36 on, active kinds get a progress style with one indeterminate accent segment
        // and the rest get big text; older levels use the legacy indeterminate bar.
        if (Build.VERSION.SDK_INT >= NotificationStyles.BAKLAVA) {
            Notification.Style style;
            if (state.kind == JobState.PHONE || state.kind == JobState.RUNNING) {
                style = NotificationStyles.setIndeterminate(NotificationStyles.newProgressStyle(),
                        ListFactory.listOf(NotificationStyles.newSegment(accent)));
            } else {
                style = new Notification.BigTextStyle()
                        .bigText(state.text);
            }
            builder.setStyle(style);
            // Same chip rule as the lock-screen version, applied to the main notification.
            String shortCriticalText = state.kind == JobState.RUNNING && state.sinceMs != null ? null : state.chip;
            if (shortCriticalText != null) {
                NotificationStyles.setShortCriticalText(builder, shortCriticalText);
            }
        } else {
            if (state.kind == JobState.PHONE || state.kind == JobState.RUNNING) {
                builder.setProgress(0, 0, true);
            } else {
                builder.setStyle(new Notification.BigTextStyle()
                        .bigText(state.text));
            }
        }

        // Pause/stop actions exist only for phone tasks with an id. The pause extra carries the
        // toggled state, so a paused task gets pause=false, a resume.
        if (state.kind == JobState.PHONE && state.phoneTaskId != null) {
            boolean nextPaused = !state.phonePaused;
            PendingIntent pauseIntent = PendingIntent.getService(ctx, REQUEST_CODE_ACTION,
                    new Intent(ctx, DshService.class)
                            .setAction("io.github.taldafen.dsh_app.PHONE_PAUSE")
                            .setData(Uri.fromParts("dsh-phone-task",
                                    String.valueOf(state.phoneTaskId), null))
                            .putExtra("pause", nextPaused),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            String pauseText = LocaleUtils.getString(ctx,
                    state.phonePaused ? 2131624072 : 2131624071);
            builder.addAction(new Notification.Action.Builder(null, pauseText, pauseIntent).build());
            // Reuses request code 3083, but as a service intent it does not match the activity
            // intent that shares the code.
            PendingIntent cancelIntent = PendingIntent.getService(ctx, REQUEST_CODE_CONTENT,
                    DshHelper.buildPhoneStopIntent(ctx, state.phoneTaskId),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(new Notification.Action.Builder(null,
                    LocaleUtils.getString(ctx, 2131624406), cancelIntent).build());
        }

        // 焦点通知图标：优先用立绘，没有时用应用资源图标。
        Icon focusIcon = portrait != null ? Icon.createWithBitmap(portrait) : null;
        // The resource icon fills in whenever no portrait could be produced, so the focus payload
        // always has a picture.
        if (focusIcon == null) {
            focusIcon = Icon.createWithResource(ctx, 2131492864);
        }
        // Focus extras are added only when focus display is available; otherwise the notification
        // carries just the promoted extras.
        if (FocusProtocolChecker.canShowFocus(ctx)) {
            Bundle focusExtras = new Bundle();
            String title = state.title;
            // 岛上标题最多 6 个字符，优先用 chip
            String focusTitle = StringUtils.take(6,
                    state.chip == null ? title : state.chip);
            // focusTitle stays fixed from the original title, while title and focusBody may be
            // shortened by the loop below.
            String focusBody = state.text;
            String paramV2JSON;
            // Rebuilds the JSON until it fits 3 KB in UTF-8 or cannot shrink further. Example: a
            // 400-char body goes to 200, 100, ... and reaches 0 via length 1. A 9-char title then
            // halves to 4 and stops because it is at most 8.
            for (;;) {
                // One picInfo map is shared by the big and small island areas, both naming the pic
                // key that the pics bundle below maps to focusIcon.
                Map picInfo = MapUtils.mapOf(new ObjectPair[]{
                        new ObjectPair("type", 1),
                        new ObjectPair("pic", "miui.focus.pic_icon")});
                // business includes the kind's wire name, so each kind gets a distinct business
                // string.
                paramV2JSON = JsonCodec.encode(Collections.singletonMap("param_v2", MapUtils.mapOf(new ObjectPair[]{
                        new ObjectPair("protocol", 1),
                        new ObjectPair("business", "dsh_live_" + state.kind.getWire()),
                        new ObjectPair("updatable", true),
                        new ObjectPair("enableFloat", false),
                        new ObjectPair("ticker", focusTitle + " \u00b7 " + title),
                        new ObjectPair("aodTitle", focusTitle),
                        new ObjectPair("param_island", MapUtils.mapOf(new ObjectPair[]{
                                new ObjectPair("islandProperty", 1),
                                new ObjectPair("bigIslandArea", Collections.singletonMap(
                                        "imageTextInfoLeft", MapUtils.mapOf(new ObjectPair[]{
                                                new ObjectPair("type", 1),
                                                new ObjectPair("picInfo", picInfo),
                                                new ObjectPair("textInfo", Collections.singletonMap(
                                                        "title", focusTitle))}))),
                                new ObjectPair("smallIslandArea", Collections.singletonMap(
                                        "picInfo", picInfo))})),
                        new ObjectPair("baseInfo", MapUtils.mapOf(new ObjectPair[]{
                                new ObjectPair("type", 2),
                                new ObjectPair("title", title),
                                new ObjectPair("content", focusBody)}))})));
                if (paramV2JSON.getBytes(StandardCharsets.UTF_8).length <= 3 * 1024
                        || title.length() <= 8 && focusBody.length() == 0) {
                    break;
                }
                // 超 3KB：先对半截正文，正文截空后再对半截标题，直到标题不超过 8 个字符。
                if (focusBody.length() > 0) {
                    focusBody = StringUtils.take(focusBody.length() / 2, focusBody);
                } else {
                    title = StringUtils.take(title.length() / 2, title);
                }
            }
            // The JSON and the pics bundle are added as extras together, so the pic key referenced
            // in the JSON resolves to the icon.
            focusExtras.putString("miui.focus.param", paramV2JSON);

            Bundle pics = new Bundle();
            pics.putParcelable("miui.focus.pic_icon", focusIcon);
            focusExtras.putBundle("miui.focus.pics", pics);
            builder.addExtras(focusExtras);
        }

        // Posting under the fixed id replaces any previous notification instead of stacking a new
        // one.
        nm.notify(REQUEST_CODE_CONTENT, builder.build());
    }

    /* ---------------------------------------------------------------------
     *  刷新调度
     * --------------------------------------------------------------------- */

    /**
     * 防抖刷新：距上次发通知不足 {@link #MIN_UPDATE_INTERVAL_MS} 时推迟到窗口结束。
     */
    public static void scheduleRefresh(Context ctx) {
        // Stores the application context here, since refreshNotification does nothing without it.
        appContext = ctx.getApplicationContext();
        // Dropping the pending refresh first collapses a burst of calls into one refresh.
        getHandler().removeCallbacks(refreshTask);
        long elapsed = SystemClock.elapsedRealtime();
        // Example: last post 200 ms ago gives a 400 ms delay; 1 s ago gives 0. The initial
        // lastUpdateTime of 0 also gives 0.
        long delay = Math.max(0L, MIN_UPDATE_INTERVAL_MS - (elapsed - lastUpdateTime));
        getHandler().postDelayed(refreshTask, delay);
    }

    /* ---------------------------------------------------------------------
     *  能力描述
     * --------------------------------------------------------------------- */

    /**
     * 返回本机实时通知的能力描述。
     */
    public static Map describeSupport(Context ctx) {
        Context application = ctx.getApplicationContext();
        appContext = application;

        // Unlike updateSupportState, this checks neither the preference nor the channel, only what
        // the platform and the focus route allow.
        boolean primaryAllowed = canPostPromoted(application);
        boolean sdkSupported = Build.VERSION.SDK_INT >= NotificationStyles.BAKLAVA;
        boolean showSettingsEscape = false;
        if (sdkSupported) {
            // The promotion settings page counts only if some activity on the device resolves the
            // intent.
            Intent settingsIntent = new Intent("android.settings.APP_NOTIFICATION_PROMOTION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", application.getPackageName());
            showSettingsEscape = settingsIntent.resolveActivity(application.getPackageManager()) != null;
        }
        boolean focusFeatureAvailable = FocusProtocolChecker.canShowFocus(application);
        // Example: Android 16 with promotion off, a settings page present and no focus support
        // gives supported true, allowed false, settings true.
        boolean hasSettings = primaryAllowed || showSettingsEscape || focusFeatureAvailable;
        boolean isSupported = primaryAllowed || focusFeatureAvailable;

        // "supported" carries hasSettings, meaning some route or settings page exists; "allowed"
        // carries isSupported, meaning it can post right now.
        return MapUtils.mapOf(new ObjectPair[]{
                new ObjectPair("supported", hasSettings),
                new ObjectPair("allowed", isSupported),
                new ObjectPair("settings", showSettingsEscape),
                new ObjectPair("xiaomiFocus", focusFeatureAvailable),
                new ObjectPair("sdk", Build.VERSION.SDK_INT)});
    }
}
