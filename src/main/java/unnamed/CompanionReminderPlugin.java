/*
 * Bridges a Flutter method channel to Android reminder services. onAttachedToEngine stores the
 * application context and registers this object as the handler on a background task queue, and
 * onMethodCall dispatches on the method name. The calls report the clock and zone offset or the
 * notification state, open the app's notification channel settings, resolve a local date and time
 * against a zone, queue a recovery schedule, or wake one reminder task through an ordered
 * broadcast. Each branch that needs the context fails if attachment has not happened yet, and any
 * exception thrown in a branch goes back to Dart as a reminder_platform error carrying its
 * message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.companion.CompanionReminderJob;
import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Map;

public final class CompanionReminderPlugin implements FlutterPlugin, MethodCallHandler {
    /**
     * Set once in onAttachedToEngine; every branch below null-checks it and throws before use, and
     * the catch turns that into an error result.
     */
    public Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getClass();
        Context context = binding.applicationContext;
        context.getClass();
        this.context = context;
        BinaryMessenger messenger = binding.binaryMessenger;
        // The background task queue makes onMethodCall run off the platform main thread, which is
        // why the wake branch passes a main-looper Handler to the broadcast.
        new MethodChannel(messenger, "dsh/companion_reminders", StandardMethodCodec.INSTANCE, messenger.makeBackgroundTaskQueue()).setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        call.getClass();
        try {
            switch (call.method) {
                case "clock":
                    ObjectPair[] pairs = new ObjectPair[3];
                    // One timestamp feeds both utcMs and the offset lookup, so both values
                    // describe the same instant; for a zone at UTC+02:00 at that instant,
                    // offsetSeconds is 7200, daylight saving included.
                    long currentTimeMillis = System.currentTimeMillis();
                    ZoneId id = ZoneId.systemDefault();
                    pairs[0] = new ObjectPair("utcMs", Long.valueOf(currentTimeMillis));
                    pairs[1] = new ObjectPair("zoneId", id.getId());
                    pairs[2] = new ObjectPair("offsetSeconds", Integer.valueOf(id.getRules().getOffset(Instant.ofEpochMilli(currentTimeMillis)).getTotalSeconds()));
                    Map clockMap = MapUtils.ofEntries(pairs);
                    result.success(clockMap);
                    return;
                case "capabilities":
                    CompanionHelper companionHelper = CompanionHelper.INSTANCE;
                    Context context = this.context;
                    if (context == null) {
                        Equality.requireNonNullParam("context");
                        throw null;
                    }
                    Map capabilities = companionHelper.buildNotificationState(context);
                    result.success(capabilities);
                    return;
                case "openSettings":
                    String str2 = (String) call.argument("kind");
                    // Only the kind "notifications" is accepted; a null or other kind falls
                    // through to the IllegalArgumentException, which the catch reports as an
                    // error.
                    if (str2 != null && str2.hashCode() == 1272354024 && str2.equals("notifications")) {
                        Intent action = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        Context context2 = this.context;
                        if (context2 == null) {
                            Equality.requireNonNullParam("context");
                            throw null;
                        }
                        // Targets the settings page of a single notification channel, named by
                        // this app's package name and a fixed channel id.
                        Intent component = action.putExtra("android.provider.extra.APP_PACKAGE", context2.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "dsh-phone-notify");
                        component.getClass();
                        Context context3 = this.context;
                        if (context3 == null) {
                            Equality.requireNonNullParam("context");
                            throw null;
                        }
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an Activity.
                        context3.startActivity(component.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        result.success(null);
                        return;
                    }
                    throw new IllegalArgumentException("Unknown reminder settings");
                case "resolve":
                    Object argument = call.argument("localDate");
                    // These getClass calls make a missing localDate, localTime or zoneId throw
                    // NullPointerException, which is reported as an error; selectedOffsetSeconds
                    // may be null and is passed through unchanged.
                    argument.getClass();
                    String str3 = (String) argument;
                    Object argument2 = call.argument("localTime");
                    argument2.getClass();
                    String str4 = (String) argument2;
                    Object argument3 = call.argument("zoneId");
                    argument3.getClass();
                    Map resolved = ZoneTransitionInspector.describeLocalTime(str3, str4, (String) argument3, (Integer) call.argument("selectedOffsetSeconds"));
                    result.success(resolved);
                    return;
                case "recover":
                    int jobId = CompanionReminderJob.INIT_MARKER;
                    Context context4 = this.context;
                    if (context4 == null) {
                        Equality.requireNonNullParam("context");
                        throw null;
                    }
                    // Replies with a one-entry map whose recoveryQueued value is whatever
                    // ReminderScheduler.schedule returns.
                    Map recoveryMap = Collections.singletonMap("recoveryQueued", ReminderScheduler.schedule(context4));
                    result.success(recoveryMap);
                    return;
                case "wake":
                    String str5 = (String) call.argument("taskId");
                    // A null or empty taskId is rejected with IllegalArgumentException before
                    // anything is scheduled.
                    if (str5 != null && str5.length() != 0) {
                        int jobId2 = CompanionReminderJob.INIT_MARKER;
                        Context context5 = this.context;
                        if (context5 == null) {
                            Equality.requireNonNullParam("context");
                            throw null;
                        }
                        // Scheduling runs before the broadcast, and its return value is ignored in
                        // this branch.
                        ReminderScheduler.schedule(context5);
                        Context context6 = this.context;
                        if (context6 == null) {
                            Equality.requireNonNullParam("context");
                            throw null;
                        }
                        Intent component2 = new Intent(context6, CompanionReminderReceiver.class).setAction("io.github.taldafen.dsh_app.companion.REMINDER_WAKE").putExtra("taskId", str5);
                        component2.getClass();
                        Context context7 = this.context;
                        if (context7 == null) {
                            Equality.requireNonNullParam("context");
                            throw null;
                        }
                        // No success is sent here; result is handed to CommandReceiver, the
                        // ordered broadcast's final receiver, which runs on the main looper.
                        context7.sendOrderedBroadcast(component2, null, new CommandReceiver(4, result), new Handler(Looper.getMainLooper()), 0, null, null);
                        return;
                    }
                    throw new IllegalArgumentException("A reminder task is required");
                default:
                    result.notImplemented();
                    return;
            }
        } catch (Exception e) {
            result.error("reminder_platform", e.getMessage(), null);
        }
    }
}
