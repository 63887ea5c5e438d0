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

/** Glue between the "dsh/launch" method channel and {@link SplashScreenHelper}. */
public final class LaunchSplashPlugin implements FlutterPlugin, MethodCallHandler {
  public Context context;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.applicationContext;
    MethodChannel channel = new MethodChannel(binding.binaryMessenger, "dsh/launch");
    channel.setMethodCallHandler(this);

    SplashScreenHelper.appContext = context;
    SplashScreenHelper.channel = channel;
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    switch (call.method) {
      case "begin":
        if (!SplashScreenHelper.hasAnimated) {
          result.success(Collections.singletonMap("active", false));
          return;
        }
        FutureTask task = SplashScreenHelper.iconTask;
        Map attributes = SplashScreenHelper.attributes;
        Context appContext = SplashScreenHelper.appContext;
        BackgroundScheduler.start(
            "dsh-launch-begin",
            () -> {
              Bitmap icon = null;
              if (task != null) {
                try {
                  icon = (Bitmap) task.get();
                } catch (Throwable ignored) {
                }
              }

              Object[] defaults = SplashScreenHelper.buildBootstrapDefaults(appContext);
              ArrayList<String> dirs = HostBinding.toStringList(defaults[0]);
              @SuppressWarnings("unchecked")
              Map<String, Object> meta = (Map<String, Object>) defaults[1];

              @SuppressWarnings("unchecked")
              Map<String, Object> reply = new LinkedHashMap<String, Object>(attributes);
              reply.put("active", true);
              reply.put("dirs", dirs);
              reply.put("meta", meta);
              byte[] bytes =
                  icon != null ? SplashScreenHelper.encodeIcon(icon) : new byte[0];
              reply.put("icon", bytes);
              result.success(reply);
            },
            21);
        return;
      case "done":
        if (SplashScreenHelper.hasAnimated) {
          SplashScreenHelper.recordLaunchDuration("gone");
        }
        SplashScreenHelper.hasAnimated = false;
        SplashScreenHelper.mainHandler.removeCallbacks(SplashScreenHelper.iconCache);
        View leftover = SplashScreenHelper.splashView;
        if (leftover != null) {
          Log.i("DshLaunch", "splash: still up when the launch screen left, dissolving it");
          SplashScreenHelper.fadeOutSplashIcon(() -> {}, leftover);
        }
        SplashScreenHelper.splashView = null;
        LinkedHashMap marks = SplashScreenHelper.launchMarks;
        String summary;
        if (marks.isEmpty()) {
          summary = null;
        } else {
          summary =
              "[dsh-app] launch: "
                  .concat(
                      CollectionsKt___CollectionsKt.D(
                          marks.entrySet(),
                          ", ",
                          null,
                          null,
                          entry -> ((Map.Entry) entry).getKey() + "=" + ((Map.Entry) entry).getValue(),
                          30));
        }
        if (summary != null) {
          Log.i("DshLaunch", summary);
          Context logContext = SplashScreenHelper.appContext;
          if (logContext != null) {
            // Best effort: a failure to record the summary is ignored.
            try {
              DiagnosticsLog.Companion.getInstance(logContext).record(summary, "system", summary);
            } catch (Throwable ignored) {
            }
          }
        }
        SplashScreenHelper.iconTask = null;
        SplashScreenHelper.pendingData = null;
        result.success(null);
        return;
      case "mark":
        String stage = (String) call.argument("name");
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
        if (overlay == null) {
          result.success(false);
          return;
        }
        SplashScreenHelper.splashView = null;
        SplashScreenHelper.fadeOutSplashIcon(
            () -> result.success(true),
            overlay);
        return;
      case "syncTheme":
        Reference activityRef = MainActivity.activityRef;
        if (activityRef != null) {
          MainActivity activity = (MainActivity) activityRef.get();
          if (activity != null) {
            ThemeSync.apply(activity);
          }
        }
        result.success(null);
        return;
      default:
        result.notImplemented();
    }
  }
}
