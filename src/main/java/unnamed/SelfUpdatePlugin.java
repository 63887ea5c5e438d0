/*
 * Flutter plugin on the "dsh/update" method channel. It reports app and device info, opens the
 * install-permission settings, hands APKs to the system installer and drives privileged
 * self-updates. onAttachedToEngine sets up the installer helper, the self-updater and the
 * two-thread executor before it registers the handler. onMethodCall then either replies at once or
 * queues a task carrying this plugin, the current attachGeneration and the result callback.
 * selfUpdateBusy lets only one privileged operation be claimed at a time. The current activity,
 * when there is one, is used to start intents; otherwise the application context is used with
 * FLAG_ACTIVITY_NEW_TASK.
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

import androidx.core.content.FileProvider;

import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import unnamed.Result;
import kotlin.Unit;

public final class SelfUpdatePlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    /**
     * Goes up by one on each engine attach and is read when a task is queued, so each task carries
     * the generation it was created under. volatile makes the latest value visible to any thread
     * that reads it.
     */
    public volatile long attachGeneration;
    /**
     * Set and cleared by the activity lifecycle callbacks, and read when intents are started. null
     * means there is no activity, so the application context is used instead.
     */
    public volatile Activity activity;
    public Context appContext;
    public AppSupportHelper installer;
    public PrivilegedSelfUpdater selfUpdater;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pairs the main-thread handler with PluginTask(this, 2). onDetachedFromActivity posts work on
     * this handler.
     */
    public final MultiPurposeHelper eventDispatcher = new MultiPurposeHelper(mainHandler, new PluginTask(this, 2));
    /**
     * Claimed with compareAndSet(false, true) by installPrivileged and
     * acknowledgeUnknownSelfUpdate. While it is set, a second claim fails and takes the busy path.
     */
    public final AtomicBoolean selfUpdateBusy = new AtomicBoolean(false);
    /**
     * Not final, because detaching shuts it down and a later attach needs a fresh pool.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The order matters: the generation bump, then the context, the installer, the self-updater
     * and the executor, and only then the channel handler, so no call arrives before the fields it
     * uses are set.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding pluginBinding) {
        pluginBinding.getClass();
        attachGeneration++;
        Context appContext = pluginBinding.applicationContext;
        appContext.getClass();
        this.appContext = appContext;
        installer = new AppSupportHelper(appContext, 0);
        Context appContext2 = this.appContext;
        // appContext was just assigned from a value already checked for null, so this branch
        // cannot run here.
        if (appContext2 == null) {
            Objects2.throwUninitialized("appContext");
            throw null;
        }
        selfUpdater = new PrivilegedSelfUpdater(appContext2);

        // A shut-down pool rejects new tasks, so re-attaching after a detach would otherwise fail
        // on the first queued call.
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        new MethodChannel(pluginBinding.binaryMessenger, "dsh/update").setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding pluginBinding) {
        pluginBinding.getClass();
        // Removes the handler first so that no new calls come in. shutdown() still lets tasks
        // already queued run, but refuses new ones.
        new MethodChannel(pluginBinding.binaryMessenger, "dsh/update").setMethodCallHandler(null);
        executor.shutdown();
    }

    /**
     * Each case either replies through result once or passes result to a queued task that replies
     * later. Unknown names get notImplemented. Any throwable, including checked ones such as
     * NameNotFoundException, is rethrown unchanged by sneakyThrow.
     */
    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 resultCallback5) {
        try {
            call.getClass();
            ResultCallback5 result = resultCallback5;
            switch (call.method) {
                case "info":
                    AppSupportHelper scopePlatform = installer;
                    if (scopePlatform != null) {
                        PackageManager packageManager = scopePlatform.getPackageManager();
                        Context context = scopePlatform.context;
                        // Throws the checked NameNotFoundException if the package is not found. It
                        // goes to the outer catch and is rethrown.
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                        ObjectPair versionNamePair = new ObjectPair("versionName", packageInfo.versionName);
                        // getLongVersionCode exists from API 28 (P); older releases fall back to
                        // the int versionCode field.
                        ObjectPair versionCodePair = new ObjectPair("versionCode",
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Long.valueOf(packageInfo.getLongVersionCode()) : Long.valueOf(packageInfo.versionCode));
                        // abi is the last path part of nativeLibraryDir, for example a directory
                        // ending in "lib/arm64" gives "arm64". It is null when there is no such
                        // directory.
                        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                        result.success(MapUtils.mapOf(versionNamePair, versionCodePair, new ObjectPair("abi", nativeLibraryDir != null ? new File(nativeLibraryDir).getName() : null), new ObjectPair("sdkInt", Integer.valueOf(Build.VERSION.SDK_INT)), new ObjectPair("canRequestInstalls", scopePlatform.getPackageManager().canRequestPackageInstalls()), new ObjectPair("freeBytes", Long.valueOf(context.getCacheDir().getUsableSpace())), new ObjectPair("apkPath", context.getApplicationInfo().sourceDir), new ObjectPair("lastUpdateTime", packageInfo.lastUpdateTime)));
                        return;
                    } else {
                        // installer is only null if a call arrives before onAttachedToEngine.
                        Objects2.throwUninitialized("installer");
                        throw null;
                    }
                case "canRequestInstalls":
                    AppSupportHelper scopePlatform2 = installer;
                    if (scopePlatform2 != null) {
                        result.success(scopePlatform2.getPackageManager().canRequestPackageInstalls());
                        return;
                    } else {
                        Objects2.throwUninitialized("installer");
                        throw null;
                    }
                case "openInstallPermission":
                    AppSupportHelper scopePlatform3 = installer;
                    if (scopePlatform3 == null) {
                        Objects2.throwUninitialized("installer");
                        throw null;
                    }
                    Activity activity = this.activity;
                    Context installerContext = scopePlatform3.context;
                    // Tries each settings screen in turn until one of them opens.
                    Iterator intents = ListFactory.listOf(
                            new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + installerContext.getPackageName())),
                            new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + installerContext.getPackageName()))).iterator();
                    // Becomes true at the first intent that starts without throwing. If both
                    // settings screens fail, the reply is false.
                    boolean opened = false;
                    while (intents.hasNext()) {
                        Intent intent = (Intent) intents.next();
                        Object outcome;
                        try {
                            // Starting an activity from a non-activity context needs
                            // FLAG_ACTIVITY_NEW_TASK, hence the two paths.
                            if (activity != null) {
                                activity.startActivity(intent);
                            } else {
                                installerContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            outcome = Result.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable e) {
                            outcome = Failures.createFailure(e);
                        }
                        if (Result.isSuccess_impl(outcome)) {
                            opened = true;
                            break;
                        }
                    }
                    result.success(opened);
                    return;
                case "requestUpdateShizukuPermission":
                    Activity activity2 = this.activity;
                    // Only asks when the activity exists, is not finishing or destroyed, has
                    // window focus, and no self-update is claimed. In any other case the reply is
                    // false and the updater is not called.
                    boolean z = activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed() && activity2.hasWindowFocus() && !this.selfUpdateBusy.get();
                    if (z) {
                        Object permissionOutcome;
                        try {
                            PrivilegedSelfUpdater updater = selfUpdater;
                            if (updater == null) {
                                Objects2.throwUninitialized("selfUpdater");
                                throw null;
                            }
                            permissionOutcome = Result.constructor_impl(updater.requestShizukuPermission());
                        } catch (Throwable e) {
                            permissionOutcome = Failures.createFailure(e);
                        }
                        // Any failure, including a missing selfUpdater thrown inside the try,
                        // becomes false instead of an error reply.
                        if (Result.isFailure_impl(permissionOutcome)) {
                            permissionOutcome = Boolean.FALSE;
                        }
                        z = ((Boolean) permissionOutcome).booleanValue();
                    }
                    result.success(z);
                    return;
                case "reconcileSelfUpdate":
                    // Runs PluginTask(this, 1) on the executor. The wrapper gets the current
                    // generation and the result callback to reply with later.
                    executor.execute(new DeferredTask(
                            new PluginTask(this, 1),
                            this, attachGeneration, result, 5));
                    return;
                case "acknowledgeUnknownSelfUpdate":
                    long generation = attachGeneration;
                    PrivilegedSelfUpdater privilegedRemoteSelfUpdater = selfUpdater;
                    if (privilegedRemoteSelfUpdater == null) {
                        Objects2.throwUninitialized("selfUpdater");
                        throw null;
                    }
                    // If the flag is already set, a different task (ImeListenerWrapper 27 around
                    // the updater) is queued. If this call claims the flag, the updater itself
                    // runs with mode 4 and the generation read above.
                    if (!selfUpdateBusy.compareAndSet(false, true)) {
                        executor.execute(new DeferredTask(new ImeListenerWrapper(27, privilegedRemoteSelfUpdater), this, attachGeneration, result, 5));
                        return;
                    } else {
                        executor.execute(new DeferredTask(privilegedRemoteSelfUpdater, this, generation, result, 4));
                        return;
                    }
                case "privilegedInstallStatus":
                    executor.execute(new DeferredTask(
                            new PluginTask(this, 0),
                            this, attachGeneration, result, 5));
                    return;
                case "install":
                    File apkFile = requireApkFile(call, result);
                    if (apkFile == null) {
                        return;
                    }
                    String lowerCase = "".toLowerCase(Locale.ROOT);
                    String manufacturer = Build.MANUFACTURER;
                    // The comparisons are lowercased with Locale.ROOT, and a null manufacturer or
                    // brand never matches. For example, brand "Redmi" becomes "redmi" and goes
                    // straight to the system installer below, replying at once.
                    if (!Objects2.areEqual(manufacturer == null ? lowerCase : manufacturer.toLowerCase(Locale.ROOT), "xiaomi")) {
                        String lowerCase2 = "".toLowerCase(Locale.ROOT);
                        String brand = Build.BRAND;
                        if (!Objects2.areEqual(brand == null ? lowerCase2 : brand.toLowerCase(Locale.ROOT), "xiaomi")) {
                            String lowerCase3 = "".toLowerCase(Locale.ROOT);
                            String redmiBrand = Build.BRAND;
                            if (!Objects2.areEqual(redmiBrand == null ? lowerCase3 : redmiBrand.toLowerCase(Locale.ROOT), "redmi")) {
                                String lowerCase4 = "".toLowerCase(Locale.ROOT);
                                String pocoBrand = Build.BRAND;
                                if (Objects2.areEqual(pocoBrand == null ? lowerCase4 : pocoBrand.toLowerCase(Locale.ROOT), "poco")) {
                                    result.success(startSystemInstall(apkFile)
                                            ? MapUtils.mapOf(new ObjectPair("status", "success"), new ObjectPair("message", "handedToSystemInstaller"))
                                            : MapUtils.mapOf(new ObjectPair("status", "failure"), new ObjectPair("message", "cannotOpenSystemInstaller")));
                                    return;
                                } else {
                                    // Any other device hands the file to a background task, with a
                                    // new BooleanHolder(0) and the result callback for its reply.
                                    executor.execute(new CallbackTask3(
                                            this,
                                            apkFile, new BooleanHolder(0), result, 19));
                                    return;
                                }
                            }
                        }
                    }
                    result.success(startSystemInstall(apkFile)
                            ? MapUtils.mapOf(new ObjectPair("status", "success"), new ObjectPair("message", "handedToSystemInstaller"))
                            : MapUtils.mapOf(new ObjectPair("status", "failure"), new ObjectPair("message", "cannotOpenSystemInstaller")));
                    return;
                case "openWithSystem":
                    File apkFile2 = requireApkFile(call, result);
                    if (apkFile2 == null) {
                        return;
                    }
                    // Replies with a bare boolean rather than the status map that install uses.
                    result.success(startSystemInstall(apkFile2));
                    return;
                case "installPrivileged":
                    Object arguments = call.arguments;
                    // Arguments that are not a Map leave keys null, so keysAllowed is false and
                    // the reply is invalidArguments.
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    PrivilegedInstallRequest installRequest = null;
                    Set keys = map != null ? map.keySet() : null;
                    // Only the known argument keys are accepted.
                    boolean keysAllowed = keys != null;
                    if (keys != null) {
                        // One unknown key rejects the whole request. Missing keys are caught by
                        // the null checks on each value below.
                        Set allowedKeys = ArrayOps.toSet(new String[]{"path", "sha256", "versionCode", "backend", "port"});
                        Iterator it = keys.iterator();
                        while (it.hasNext()) {
                            if (!CollectionUtils.contains(allowedKeys, it.next())) {
                                keysAllowed = false;
                                break;
                            }
                        }
                    }
                    if (keysAllowed) {
                        Object obj = map.get("path");
                        String path = obj instanceof String ? (String) obj : null;
                        // The path must be 1 to 4096 characters long and contain no ISO control
                        // character, such as a newline or a NUL.
                        if (path == null || path.length() == 0 || path.length() > 4096) {
                            path = null;
                        } else {
                            for (int i = 0; i < path.length(); i++) {
                                if (Character.isISOControl(path.charAt(i))) {
                                    path = null;
                                    break;
                                }
                            }
                        }
                        if (path != null) {
                            Object obj2 = map.get("sha256");
                            String sha256 = obj2 instanceof String ? (String) obj2 : null;
                            // Exactly 64 hex digits in either case, matched against the whole
                            // string. It is stored lowercased in the request.
                            if (sha256 != null && Pattern.compile("[a-fA-F0-9]{64}").matcher(sha256).matches()) {
                                Object obj3 = map.get("versionCode");
                                // Accepted as an Integer or a Long and must be above zero. Any
                                // other number type, such as a Double, counts as missing.
                                Long versionCode = obj3 instanceof Integer ? Long.valueOf(((Number) obj3).intValue()) : obj3 instanceof Long ? (Long) obj3 : null;
                                if (versionCode != null && versionCode.longValue() > 0) {
                                    Object obj4 = map.get("backend");
                                    String backend = obj4 instanceof String ? (String) obj4 : null;
                                    // Case-sensitive: only "shizuku" or "adb" pass.
                                    if (backend != null && (backend.equals("shizuku") || backend.equals("adb"))) {
                                        Object obj5 = map.get("port");
                                        // A port is only allowed for the adb backend and must be 1..65535.
                                        boolean portValid = true;
                                        Integer port = null;
                                        // A missing port is allowed and stays null. A port given
                                        // with shizuku leaves portValue null and is rejected. With
                                        // adb, 5555 becomes Integer 5555, while 0 or 65536 is
                                        // rejected.
                                        if (obj5 != null) {
                                            Long portValue = null;
                                            if (backend.equals("adb")) {
                                                portValue = obj5 instanceof Integer ? Long.valueOf(((Number) obj5).intValue()) : obj5 instanceof Long ? (Long) obj5 : null;
                                            }
                                            if (portValue != null && portValue.longValue() >= 1 && portValue.longValue() < 65536) {
                                                port = Integer.valueOf((int) portValue.longValue());
                                            } else {
                                                portValid = false;
                                            }
                                        }
                                        if (portValid) {
                                            installRequest = new PrivilegedInstallRequest(path, sha256.toLowerCase(Locale.ROOT), versionCode.longValue(), backend, port);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Any failed check ends up here. buildStatusMap("invalidArguments", false)
                    // gives status "failure" with submitted false.
                    if (installRequest == null) {
                        result.success(buildStatusMap("invalidArguments", false));
                        return;
                    }
                    // The claim comes only after validation, so bad arguments never set the busy
                    // flag.
                    if (!selfUpdateBusy.compareAndSet(false, true)) {
                        result.success(buildStatusMap("busy", false));
                        return;
                    }
                    // The generation is read after the claim and passed with the request to the
                    // background task.
                    long installGeneration = attachGeneration;
                    PrivilegedSelfUpdater installUpdater = selfUpdater;
                    if (installUpdater == null) {
                        Objects2.throwUninitialized("selfUpdater");
                        throw null;
                    }
                    executor.execute(new BackgroundTask2(
                            installUpdater,
                            installRequest,
                            this, installGeneration, result, 2));
                    return;
                case "inspect":
                    File apkFile3 = requireApkFile(call, result);
                    if (apkFile3 == null) {
                        return;
                    }
                    // The file is inspected on the executor, and PostTask replies through result.
                    executor.execute(new PostTask(this, apkFile3, result, 16));
                    return;
                default:
                    result.notImplemented();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only satisfies the compiler's flow check.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.getClass();
        // Makes this activity the one used to start intents until the next detach.
        activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Clears the activity first, so later intents fall back to the application context, then
        // posts TaskRunnable(3) for the dispatcher on the main thread.
        activity = null;
        MultiPurposeHelper eventDispatcher = this.eventDispatcher;
        ((Handler) eventDispatcher.primary).post(new TaskRunnable(3, eventDispatcher));
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration-change detach is handled exactly like a full detach, and the reattach
        // below exactly like an attach.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.getClass();
        onAttachedToActivity(activityPluginBinding);
    }

    /**
     * Returns the file only if the "path" argument names an existing regular file. Otherwise it
     * sends the "no_file" error and returns null, and the caller must return without replying
     * again. A directory path also fails, because isFile is false.
     */
    public static File requireApkFile(MethodCall call, ResultCallback5 result) {
        String str = (String) call.argument("path");
        File file = str != null ? new File(str) : null;
        if (file != null && file.isFile()) {
            return file;
        }
        result.error("no_file", "APK not found: " + str, null);
        return null;
    }

    /**
     * With outcomeUnknown, status is "unknown" and submitted is true. Otherwise status is
     * "storage" for the "storage" code and "failure" for every other code. For example, ("busy",
     * false) gives status "failure", errorCode "busy", submitted false and outcomeUnknown false.
     */
    public static Map buildStatusMap(String errorCode, boolean outcomeUnknown) {
        String status;
        if (outcomeUnknown) {
            status = "unknown";
        } else {
            status = Objects2.areEqual(errorCode, "storage") ? "storage" : "failure";
        }
        return MapUtils.mapOf(
                new ObjectPair("status", status),
                new ObjectPair("errorCode", errorCode),
                new ObjectPair("submitted", outcomeUnknown),
                new ObjectPair("outcomeUnknown", outcomeUnknown));
    }

    /**
     * Opens the installer's confirmation screen that a session asks for (STATUS_PENDING_USER_ACTION).
     * False when it can't be started; the session is then abandoned by the receiver.
     */
    public final boolean showConfirm(Intent intent) {
        // Any throwable, such as no activity being able to handle the intent or a missing
        // appContext, becomes a false return rather than an exception.
        Object outcome;
        try {
            Activity activity = this.activity;
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                Context context = this.appContext;
                if (context == null) {
                    Objects2.throwUninitialized("appContext");
                    throw null;
                }
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            outcome = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            outcome = Failures.createFailure(e);
        }
        return Result.isSuccess_impl(outcome);
    }

    public final boolean startSystemInstall(File file) {
        Object outcome;
        try {
            Context context = this.appContext;
            if (context == null) {
                Objects2.throwUninitialized("appContext");
                throw null;
            }
            // The authority is the package name plus ".files". getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths, and
            // this method then returns false.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
            // The read-URI grant lets the installer app open the content URI, since it does not
            // get direct file access.
            Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.getClass();
            Activity activity = this.activity;
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                Context context2 = this.appContext;
                if (context2 == null) {
                    Objects2.throwUninitialized("appContext");
                    throw null;
                }
                context2.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            outcome = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            outcome = Failures.createFailure(e);
        }
        return Result.isSuccess_impl(outcome);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown as it is, with no ClassCastException.
        throw (T) thrown;
    }
}
