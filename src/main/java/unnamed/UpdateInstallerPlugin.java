/*
 * Connects a Flutter method channel named "dsh/update" to Android package operations: it reports
 * app and device info, hands APK files to an installer or the system viewer, opens
 * install-permission settings, and drives a privileged self-updater. Engine attach builds the
 * installer, the self-updater and the channel handler, and bumps engineGeneration, which
 * privileged tasks capture when they are queued. Activity lifecycle callbacks track the current
 * Activity, and intent launches prefer it over the application context. Slow work runs on a
 * two-thread executor. updateInFlight is claimed with compare-and-set before a privileged install
 * or acknowledgement is queued, and a failed claim takes a separate busy path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class UpdateInstallerPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

  public Context appContext;
  public ApkInstaller installer;
  public PrivilegedSelfUpdater selfUpdater;
  /**
   * Each reader copies this to a local first, so a null check and the later use see the same
   * value.
   */
  public volatile Activity activity;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Shut down on engine detach and replaced on the next attach.
   */
  public ExecutorService executor = Executors.newFixedThreadPool(2);

  public final RetryScheduler pendingTasks = new RetryScheduler(
      mainHandler,
      new PluginOperation(this, 0),
      12);

  /** Guards against overlapping privileged self-update operations. */
  public final AtomicBoolean updateInFlight = new AtomicBoolean(false);
  /** Incremented on every engine attach; captured by background tasks. */
  public volatile long engineGeneration = 0L;

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // Config-change detach and reattach delegate here and to onDetachedFromActivity, so a rotation
    // clears the activity and then sets it again.
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    // After this, intent launches fall back to the application context with
    // FLAG_ACTIVITY_NEW_TASK. The scheduler task is posted to the handler rather than run inline.
    activity = null;
    ((Handler) pendingTasks.handler).post(new SchedulerTask(26, pendingTasks));
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    // Bumped first, so tasks queued under an earlier attach hold a smaller value than tasks queued
    // after this one.
    engineGeneration++;
    appContext = binding.applicationContext;
    installer = new ApkInstaller(appContext, 0);
    selfUpdater = new PrivilegedSelfUpdater(appContext);
    // shutdown() in onDetachedFromEngine leaves the pool unable to accept tasks, so a re-attach
    // needs a fresh pool of two threads.
    if (executor.isShutdown()) {
      executor = Executors.newFixedThreadPool(2);
    }
    // onDetachedFromEngine unregisters the handler using this same channel name.
    new MethodChannel(binding.binaryMessenger, "dsh/update").setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    new MethodChannel(binding.binaryMessenger, "dsh/update").setMethodCallHandler(null);
    // Tasks already queued still run, but later execute calls are rejected.
    executor.shutdown();
  }

  @Override
  public void onMethodCall(MethodCall call, ResultCallback5 result) {
    switch (call.method) {
      case "info": {
        PackageInfo pi;
        try {
          // NameNotFoundException is rethrown unchecked, so it leaves onMethodCall without any
          // reply being sent.
          pi = installer.packageManager()
              .getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
          throw rethrow(e);
        }
        // getLongVersionCode exists from API 28; older devices use the int versionCode widened to
        // long.
        long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ? pi.getLongVersionCode() : pi.versionCode;
        String nativeDir = appContext.getApplicationInfo().nativeLibraryDir;
        // The last path segment of the native library dir, e.g. ".../lib/arm64" gives "arm64";
        // this is null when no dir is set.
        String abi = nativeDir == null ? null : new File(nativeDir).getName();
        Map<String, Object> m = MapsKt.mapOf(new Pair[] {
            new Pair("versionName", pi.versionName),
            new Pair("versionCode", code),
            new Pair("abi", abi),
            new Pair("sdkInt", Build.VERSION.SDK_INT),
            new Pair("canRequestInstalls", installer.packageManager().canRequestPackageInstalls()),
            new Pair("freeBytes", appContext.getCacheDir().getUsableSpace()),
            new Pair("apkPath", appContext.getApplicationInfo().sourceDir),
            new Pair("lastUpdateTime", pi.lastUpdateTime)});
        result.success(m);
        return;
      }
      case "canRequestInstalls":
        result.success(installer.packageManager().canRequestPackageInstalls());
        return;
      case "install": {
        ResultCallback5 reply = result;
        // A null file means resolveApkFile has already replied with a "no_file" error, so no
        // second reply may be sent.
        File file = resolveApkFile(call, reply);
        if (file == null) return;
        Flag done = new Flag();
        // The reply is handed to the background task instead of being answered here.
        executor.execute(new InstallApkTask(this, file, done, reply, 16));
        return;
      }
      case "inspect": {
        ResultCallback5 reply = result;
        File file = resolveApkFile(call, reply);
        if (file == null) return;
        executor.execute(new InspectApkTask(this, file, reply, 10));
        return;
      }
      case "openInstallPermission": {
        // May be null; in that case the application context starts the intent, which needs
        // FLAG_ACTIVITY_NEW_TASK outside an Activity.
        Context context = activity;
        Uri dataUri = Uri.parse("package:" + appContext.getPackageName());
        // The unknown-sources page is tried first, and the app details page is the fallback.
        Intent[] candidates = new Intent[] {
            new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, dataUri),
            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, dataUri),
        };
        boolean opened = false;
        // The first intent that starts wins. Any Throwable, such as ActivityNotFoundException,
        // moves on to the next candidate, and if both fail the reply is false.
        for (Intent intent : candidates) {
          try {
            if (context != null) {
              context.startActivity(intent);
            } else {
              appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            opened = true;
            break;
          } catch (Throwable ignored) {
            // Fall through to the next settings screen.
          }
        }
        result.success(Boolean.valueOf(opened));
        return;
      }
      case "openWithSystem": {
        ResultCallback5 reply = result;
        File file = resolveApkFile(call, reply);
        if (file == null) return;
        boolean opened;
        try {
          // The authority is the package name plus ".files". A file outside the provider's
          // configured paths makes getUriForFile throw, which is caught below and gives false.
          Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".files", file);
          Intent intent = new Intent(Intent.ACTION_VIEW)
              .setDataAndType(uri, "application/vnd.android.package-archive")
              .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Activity currentActivity = activity;
          if (currentActivity != null) {
            currentActivity.startActivity(intent);
          } else {
            Context context = appContext;
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }
          opened = true;
        } catch (Throwable e) {
          opened = false;
        }
        reply.success(Boolean.valueOf(opened));
        return;
      }
      case "privilegedInstallStatus": {
        PluginOperation publish = new PluginOperation(this, 1);
        // Captured now and passed with the task, so the task carries the generation current when
        // it was queued.
        long generation = engineGeneration;
        executor.execute(
            new PrivilegedCallTask(publish, this, generation, result, 6));
        return;
      }
      case "reconcileSelfUpdate": {
        PluginOperation reconcile = new PluginOperation(this, 2);
        long generation = engineGeneration;
        executor.execute(
            new PrivilegedCallTask(reconcile, this, generation, result, 6));
        return;
      }
      case "acknowledgeUnknownSelfUpdate": {
        PrivilegedSelfUpdater updater = selfUpdater;
        long generation = engineGeneration;
        // Only one caller can move the flag from false to true. A caller that loses still gets its
        // reply through a queued task.
        if (!updateInFlight.compareAndSet(false, true)) {
          // Another privileged operation already holds the flag.
          UpdaterOperation busyOperation = new UpdaterOperation(21, updater);
          executor.execute(
              new PrivilegedCallTask(busyOperation, this, engineGeneration, result, 6));
          return;
        }
        executor.execute(
            new PrivilegedCallTask(
                updater,
                this,
                generation,
                result,
                5));
        return;
      }
      case "requestUpdateShizukuPermission": {
        Activity currentActivity = activity;
        boolean started = false;
        // The permission request is made only for a live, focused activity while no privileged
        // operation holds updateInFlight. Otherwise the reply is false and the updater is not
        // called.
        if (currentActivity != null
            && !currentActivity.isFinishing()
            && !currentActivity.isDestroyed()
            && currentActivity.hasWindowFocus()
            && !updateInFlight.get()) {
          try {
            // Any exception from the request is reported as false instead of reaching the channel.
            started = selfUpdater.requestShizukuPermission();
          } catch (Throwable e) {
            started = false;
          }
        }
        result.success(Boolean.valueOf(started));
        return;
      }
      case "installPrivileged": {
        Object rawArguments = call.arguments;
        // Arguments that are not a map leave request null, which leads to an invalidArguments
        // reply.
        Map<?, ?> map = rawArguments instanceof Map ? (Map<?, ?>) rawArguments : null;
        InstallRequest request = null;
        // Each break parse leaves this labeled block with request still null.
        parse:
        if (map != null) {
          Set<String> allowed = e8.s(new String[] {
              "path", "sha256", "versionCode", "backend", "port",
          });
          for (Object key : map.keySet()) {
            // A single key outside the five allowed names rejects the whole call.
            if (!allowed.contains(key)) break parse;
          }
          Object pathValue = map.get("path");
          String path = pathValue instanceof String ? (String) pathValue : null;
          // The path must be 1 to 4096 characters long.
          if (path == null || path.length() == 0
              || path.length() > 4096) break parse;
          for (int index = 0; index < path.length(); ++index) {
            // Any ISO control character, such as NUL or a newline, rejects the path.
            if (Character.isISOControl(path.charAt(index))) break parse;
          }
          Object shaValue = map.get("sha256");
          String sha = shaValue instanceof String
              ? (String) shaValue : null;
          if (sha == null
              || !Pattern.compile("[a-fA-F0-9]{64}").matcher(sha).matches()) break parse;
          Object codeValue = map.get("versionCode");
          // The Flutter standard codec decodes small integers as Integer and larger ones as Long,
          // so both types are accepted. The value must be at least 1.
          Long code = codeValue instanceof Integer
              ? Long.valueOf(((Integer) codeValue).intValue())
              : codeValue instanceof Long ? (Long) codeValue : null;
          if (code == null || code < 1) break parse;
          Object backendValue = map.get("backend");
          String backend = backendValue instanceof String
              ? (String) backendValue : null;
          if (backend == null || !("shizuku".equals(backend)
              || "adb".equals(backend))) break parse;
          Object portValue = map.get("port");
          Long parsedPort = null;
          if (portValue != null) {
            // A port is allowed only with the adb backend and must lie in 1..65535. For example,
            // 5555 passes and 65536 is rejected.
            if (!"adb".equals(backend)) break parse;
            parsedPort = portValue instanceof Integer
                ? Long.valueOf(((Integer) portValue).intValue())
                : portValue instanceof Long ? (Long) portValue : null;
            if (parsedPort == null
                || parsedPort < 1L
                || parsedPort >= 65_536L) break parse;
          }
          request = new InstallRequest(
              path, sha.toLowerCase(Locale.ROOT), code.longValue(), backend,
              parsedPort == null ? null : Integer.valueOf(parsedPort.intValue()));
        }
        if (request == null) {
          result.success(buildResultMap("invalidArguments", false));
          return;
        }
        // The flag is claimed only after validation, so bad arguments never hold it.
        if (!updateInFlight.compareAndSet(false, true)) {
          result.success(buildResultMap(
              "busy",
              false));
          return;
        }
        long generation = engineGeneration;
        PrivilegedSelfUpdater updater = selfUpdater;
        executor.execute(
            new PrivilegedInstallTask(updater, request, this, generation, result, 3));
        return;
      }
      default:
        result.notImplemented();
    }
  }

  /**
   * Sends a "no_file" error and returns null when the path argument is missing or does not name a
   * regular file, such as a directory. Callers must then return without replying.
   */
  public static File resolveApkFile(MethodCall call, ResultCallback5 result) {
    String path = (String) call.argument("path");
    File file = path == null ? null : new File(path);
    if (file == null || !file.isFile()) {
      result.error("no_file", "APK not found: " + path, null);
      return null;
    }
    return file;
  }

  /**
   * status is "unknown" when outcomeUnknown is true, otherwise "storage" for that error code and
   * "failure" for any other. submitted copies outcomeUnknown. For example, ("busy", false) gives
   * status "failure" and submitted false.
   */
  public static Map<String, Object> buildResultMap(
      String errorCode,
      boolean outcomeUnknown
  ) {
    return MapsKt.mapOf(new Pair[] {
        new Pair("status", outcomeUnknown ? "unknown"
            : "storage".equals(errorCode)
                ? "storage" : "failure"),
        new Pair("errorCode", errorCode),
        new Pair("submitted", outcomeUnknown),
        new Pair("outcomeUnknown", outcomeUnknown)});
  }

  /** Rethrows a checked exception unchanged without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The generic cast is erased, so the original exception is thrown as-is. The RuntimeException
    // return type lets callers write "throw rethrow(e)" to end a branch.
    throw (T) thrown;
  }
}
