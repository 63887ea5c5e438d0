/*
 * Connects a Flutter method channel to the static splash state kept in SplashScreenHelper.
 * onAttachedToEngine registers this handler and publishes the context and channel to the helper,
 * and onMethodCall then dispatches by method name. "begin" replies from a background thread with
 * the stored attributes, bootstrap defaults and icon bytes, "mark" records launch stages, and
 * "done" tears the splash down, logs the recorded stages and resets the shared fields for the next
 * launch. "snapshot", "reveal" and "syncTheme" capture a preview, fade out the overlay and reapply
 * the theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import io.github.taldafen.dsh_app.MainActivity;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/** Glue between the "dsh/launch" method channel and {@link SplashScreenHelper}. */
public final class LaunchSplashPlugin implements FlutterPlugin, MethodCallHandler {
  public Context context;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.applicationContext;
    MethodChannel channel = new MethodChannel(binding.binaryMessenger, "dsh/launch");
    channel.setMethodCallHandler(this);

    // Stored in static helper fields so helper code can reach the context and channel without this
    // plugin instance.
    SplashScreenHelper.appContext = context;
    SplashScreenHelper.splashCallback = channel;
  }

  @Override
  public void onMethodCall(MethodCall call, ResultCallback5 result) {
    switch (call.method) {
      case "begin":
        // When no splash animation ran, the reply goes out at once with active false and no
        // background work starts.
        if (!SplashScreenHelper.hasAnimated) {
          result.success(Collections.singletonMap("active", false));
          return;
        }
        // Captured on the calling thread before the job starts, so a later "done" that clears
        // these fields does not change this reply.
        FutureTask task = SplashScreenHelper.iconTask;
        Map attributes = SplashScreenHelper.attributes;
        Context appContext = SplashScreenHelper.appContext;
        BackgroundScheduler.start(
            "dsh-launch-begin",
            () -> {
              byte[] icon = null;
              if (task != null) {
                try {
                  // Blocks until the icon task ends; any failure, interruption included, leaves
                  // icon null and the reply is still sent.
                  icon = (byte[]) task.get();
                } catch (Throwable ignored) {
                }
              }

              Object[] defaults = SplashScreenHelper.buildBootstrapDefaults(appContext);
              ArrayList<String> dirs = HostBinding.toStringList(defaults[0]);
              @SuppressWarnings("unchecked")
              Map<String, Object> meta = (Map<String, Object>) defaults[1];

              // A copy, so the keys added below never touch the shared attributes map; insertion
              // order is kept.
              @SuppressWarnings("unchecked")
              Map<String, Object> reply = new LinkedHashMap<String, Object>(attributes);
              reply.put("active", true);
              reply.put("dirs", dirs);
              reply.put("meta", meta);
              byte[] bytes =
                  icon != null ? icon : new byte[0];
              reply.put("icon", bytes);
              result.success(reply);
            },
            21);
        return;
      case "done":
        // The "gone" stage is recorded only while the flag is set; clearing it next means a
        // repeated "done" records nothing more.
        if (SplashScreenHelper.hasAnimated) {
          SplashScreenHelper.recordLaunchDuration("gone");
        }
        SplashScreenHelper.hasAnimated = false;
        // Drops any pending posted callback so it cannot run after teardown.
        SplashScreenHelper.mainHandler.removeCallbacks(SplashScreenHelper.iconCache);
        View leftover = SplashScreenHelper.splashView;
        if (leftover != null) {
          Log.i("DshLaunch", "splash: still up when the launch screen left, dissolving it");
          SplashScreenHelper.fadeOutSplashIcon(() -> Unit.INSTANCE, leftover);
        }
        SplashScreenHelper.splashView = null;
        LinkedHashMap marks = SplashScreenHelper.launchDurations;
        String summary;
        if (marks.isEmpty()) {
          summary = null;
        } else {
          // With marks a=1 and b=2 the summary is "[dsh-app] launch: a=1, b=2"; a limit of -1
          // joins every entry without truncation. With no marks nothing is logged.
          summary =
              "[dsh-app] launch: "
                  .concat(
                      CollectionsKt.joinToString(
                          marks.entrySet(),
                          ", ",
                          "",
                          "",
                          -1,
                          "...",
                          entry -> ((Map.Entry) entry).getKey() + "=" + ((Map.Entry) entry).getValue()));
        }
        if (summary != null) {
          Log.i("DshLaunch", summary);
          Context logContext = SplashScreenHelper.appContext;
          if (logContext != null) {
            // Best effort: a failure to record the summary is ignored.
            try {
              DshRuntime.RUN_TOKEN.getInstance(logContext).log(summary, "system", summary);
            } catch (Throwable ignored) {
            }
          }
        }
        // Reset so a later "begin" sees no leftover icon task or attributes.
        SplashScreenHelper.iconTask = null;
        SplashScreenHelper.attributes = Collections.emptyMap();
        result.success(null);
        return;
      case "mark":
        String stage = (String) call.argument("name");
        // A missing "name" argument records nothing but still answers success.
        if (stage != null) {
          SplashScreenHelper.recordLaunchDuration(stage);
        }
        result.success(null);
        return;
      case "snapshot":
        Context previewCtx = context;
        BackgroundScheduler.start(
            "dsh-launch-preview",
            () -> {
              Bitmap bitmap = SplashScreenHelper.captureAnimationPreview(previewCtx);
              // A failed capture answers success with null rather than an error.
              if (bitmap != null) {
                result.success(HostBinding.pngBytes(bitmap));
              } else {
                result.success(null);
              }
            },
            21);
        return;
      case "reveal":
        SplashScreenHelper.mainHandler.removeCallbacks(SplashScreenHelper.iconCache);
        View overlay = SplashScreenHelper.splashView;
        // No overlay means there is nothing to fade, so false is sent and no callback runs.
        if (overlay == null) {
          result.success(false);
          return;
        }
        // Cleared before the fade so a second "reveal" answers false; this call replies only when
        // the fade completes.
        SplashScreenHelper.splashView = null;
        SplashScreenHelper.fadeOutSplashIcon(
            () -> {
              result.success(true);
              return Unit.INSTANCE;
            },
            overlay);
        return;
      case "syncTheme":
        Reference activityRef = MainActivity.activityRef;
        // The theme is reapplied only while the activity is still alive; the reply is success
        // either way.
        if (activityRef != null) {
          MainActivity activity = (MainActivity) activityRef.get();
          if (activity != null) {
            LaunchThemeHelper.applySplashTheme(activity);
          }
        }
        result.success(null);
        return;
      default:
        result.notImplemented();
    }
  }
}
