/*
 * Turns structured launch actions (alarm, timer, calendar event, dial, SMS draft, share, map
 * route, settings page) into Android intents and resolves each to a launch target: a direct app
 * component, the system chooser or a plain system launch. buildIntentResult builds the intent and
 * hands it to resolveIntent, which checks the installed handlers through toExportedComponent and
 * HandlerSelector. startActivitySafely later starts the chosen TargetIntent only while the shared
 * ExecutionState still allows it. getLaunchableApps caches the launcher app list in the volatile
 * cache field, and getSignatures reports version and signer digest per package.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.jvm.functions.Function0;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Result;

public final class AppIntentLauncher {
    public final Context context;
    public final Handler handler;
    public final PackageManager packageManager;
    public final NotificationManager notificationManager;
    public final AtomicInteger nextRequestCode;
    /**
     * Holds (creation time in ms, deduplicated app list) for getLaunchableApps. It is volatile so
     * a pair published by one thread is seen by the next reader, and the whole pair is replaced
     * rather than edited in place.
     */
    public volatile ObjectPair cache;

    public AppIntentLauncher(Context context) {
        this.context = context;
        PackageManager requireNonNull = context.getPackageManager();
        this.packageManager = requireNonNull;
        // Bound to the main looper so runOnMainThread can hand work to the main thread from any
        // caller thread.
        this.handler = new Handler(Looper.getMainLooper());
        Object systemService = context.getSystemService("notification");
        this.notificationManager = (NotificationManager) systemService;
        this.nextRequestCode = new AtomicInteger(4100);
    }

    /**
     * Builds the launch target for an intent. Flag bit 4 resolves only default activities, bit 8 is handed to
     * the handler selection, and without bit 16 the system chooser is used right away.
     */
    public static ValueHolder3 resolveIntent(AppIntentLauncher launcher, Intent intent, String label, int flags) {
        int queryFlags;
        if ((flags & 4) != 0) {
            queryFlags = PackageManager.MATCH_DEFAULT_ONLY;
        } else {
            queryFlags = 0;
        }
        boolean preferDefault = (flags & 8) != 0;
        boolean useChooser = (flags & 0x10) == 0;
        Context context = launcher.context;
        PackageManager packageManager = launcher.packageManager;
        ChooserHost chooserHost = ChooserHost.INSTANCE;
        // Worked flags: callers in this class pass 28 (4 | 8 | 16), which gives a default-only
        // query, a preference for the default handler, and handler selection instead of an
        // immediate chooser. The share without a target app passes 12 (4 | 8); it lacks bit 16 and
        // so returns the chooser here without querying handlers.
        if (useChooser) {
            Intent chooser = Intent.createChooser(intent, LocaleUtils.getString(context, 2131624351)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TargetIntent chooserTarget = new TargetIntent(chooserHost, chooser, label);
            return new ValueHolder3(chooserTarget);
        }
        // Works on a copy, so setComponent on the original intent in the single-handler branch
        // never reaches this fallback. The fallback is a plain system launch of the unmodified
        // intent, used when selection gives no answer or a query throws.
        Intent direct = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemHost systemHost = SystemHost.INSTANCE;
        TargetIntent fallback = new TargetIntent(systemHost, direct, label);
        try {
            ArrayList handlers = new ArrayList<>();
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, queryFlags)) {
                SystemHandlerId handlerId = launcher.toExportedComponent(resolveInfo.activityInfo);
                if (handlerId == null) {
                    // a single unusable handler disables the selection
                    handlers = null;
                    break;
                }
                handlers.add(handlerId);
            }
            // The system's default resolution is checked with the same export rules. It is passed
            // to HandlerSelector together with the intent's explicit package (null when none is
            // set) and the bit-8 preference.
            ResolveInfo defaultInfo = packageManager.resolveActivity(intent, queryFlags);
            ActivityInfo activityInfo;
            if (defaultInfo != null) {
                activityInfo = defaultInfo.activityInfo;
            } else {
                activityInfo = null;
            }
            HandlerChoice choice = null;
            if (handlers != null) {
                choice = HandlerSelector.select(handlers, launcher.toExportedComponent(activityInfo), intent.getPackage(),
                        preferDefault);
            }
            if (choice == null) {
                return new ValueHolder3(fallback);
            }
            // Only a SingleHandler answer launches a component directly. Its display name is the
            // trimmed label of the default-resolved activity, or the package name when the trimmed
            // label is empty; a label of two spaces yields the package name.
            if (choice instanceof SingleHandler) {
                SystemHandlerId target = ((SingleHandler) choice).handler;
                String appLabel = StringUtils.trim(activityInfo.loadLabel(packageManager).toString()).toString();
                String name = appLabel.length() == 0 ? target.packageName : appLabel;
                AppIdentity2 identity = new AppIdentity2(target.packageName, target.uid);
                AppInfo appInfo = new AppInfo(name, identity);
                AppHost appHost = new AppHost(appInfo);
                // Mutates the caller's intent to name the chosen component explicitly, so the
                // later start goes straight to that handler without another resolution.
                intent.setComponent(new ComponentName(target.packageName, target.component));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TargetIntent appTarget = new TargetIntent(appHost, intent, label);
                return new ValueHolder3(appTarget);
            }
            // AmbiguousHandlers is the only other accepted answer; it yields a chooser with its
            // own title string, and any further answer type throws.
            if (!choice.equals(AmbiguousHandlers.INSTANCE)) {
                throw new ParcelException(0);
            }
            Intent chooser = Intent.createChooser(intent, LocaleUtils.getString(context, 2131624365)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TargetIntent chooserTarget = new TargetIntent(chooserHost, chooser, label);
            return new ValueHolder3(chooserTarget);
        } catch (Exception e) {
            return new ValueHolder3(fallback);
        }
    }

    /**
     * Builds one intent per LaunchAction subtype and resolves it through resolveIntent, or through
     * resolveMapNavigation or openSettingsPage for routes and settings. An unknown subtype throws
     * inside the try, and any Exception raised while building or resolving becomes
     * unavailableResult().
     */
    public final ToolCallResult buildIntentResult(LaunchAction launchAction, AppInfo appInfo) {
        Intent intent;
        try {
            if (launchAction instanceof AlarmAction) {
                intent = new Intent("android.intent.action.SET_ALARM")
                        .putExtra("android.intent.extra.alarm.HOUR", ((AlarmAction) launchAction).hour)
                        .putExtra("android.intent.extra.alarm.MINUTES", ((AlarmAction) launchAction).minutes);
                String str = ((AlarmAction) launchAction).message;
                if (str != null) {
                    intent.putExtra("android.intent.extra.alarm.MESSAGE", str);
                }
                // Days are sent only when the list is non-empty. Each value is mapped with % 7 +
                // 1, so 0 becomes 1, 6 becomes 7 and 7 wraps back to 1, and the converted values
                // go out as an ArrayList extra.
                if (!((AlarmAction) launchAction).days.isEmpty()) {
                    Iterable list = ((AlarmAction) launchAction).days;
                    ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(list));
                    for (Number number : (Iterable<Number>) list) {
                        arrayList.add(Integer.valueOf(number.intValue() % 7 + 1));
                    }
                    intent.putExtra("android.intent.extra.alarm.DAYS", new ArrayList(arrayList));
                }
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624295), 28);
            } else if (launchAction instanceof TimerAction) {
                // SKIP_UI is false, so the handling app is asked to show its interface rather than
                // start the timer silently.
                intent = new Intent("android.intent.action.SET_TIMER")
                        .putExtra("android.intent.extra.alarm.LENGTH", ((TimerAction) launchAction).length)
                        .putExtra("android.intent.extra.alarm.SKIP_UI", false);
                String str2 = ((TimerAction) launchAction).message;
                if (str2 != null) {
                    intent.putExtra("android.intent.extra.alarm.MESSAGE", str2);
                }
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624306), 28);
            } else if (launchAction instanceof CalendarEvent) {
                // INSERT on the events content URI carries start and end in milliseconds, the
                // all-day flag and the title. The location and description extras are added only
                // when non-null.
                intent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra("beginTime", ((CalendarEvent) launchAction).beginMs)
                        .putExtra("endTime", ((CalendarEvent) launchAction).endMs)
                        .putExtra("allDay", ((CalendarEvent) launchAction).allDay)
                        .putExtra("title", ((CalendarEvent) launchAction).title);
                String str3 = ((CalendarEvent) launchAction).location;
                if (str3 != null) {
                    intent.putExtra("eventLocation", str3);
                }
                String str4 = ((CalendarEvent) launchAction).description;
                if (str4 != null) {
                    intent.putExtra("description", str4);
                }
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624296), 28);
            } else if (launchAction instanceof Dial) {
                return resolveIntent(this, new Intent("android.intent.action.DIAL", Uri.parse("" + Uri.encode(((Dial) launchAction).number))), LocaleUtils.getString(context, 2131624297), 28);
            } else if (launchAction instanceof SmsDraftAction) {
                String str5 = ((SmsDraftAction) launchAction).recipient;
                String str6;
                // A null recipient yields an empty address and so the bare smsto: URI; a present
                // recipient is URI-encoded first.
                if (str5 == null || (str6 = Uri.encode(str5)) == null) {
                    str6 = "";
                }
                Uri parse = Uri.parse("smsto:" + str6);
                intent = new Intent("android.intent.action.SENDTO", parse).putExtra("sms_body", ((SmsDraftAction) launchAction).body);
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624305), 28);
            } else if (launchAction instanceof ShareTarget) {
                intent = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", ((ShareTarget) launchAction).text);
                // With a target app, the intent is pinned to its package and resolved with flag 28
                // so that app can be launched directly. Without one, flag 12 skips handler
                // selection and returns the chooser.
                if (appInfo != null) {
                    intent.setPackage(appInfo.identity.packageName);
                    return resolveIntent(this, intent, LocaleUtils.getFormattedString(context, 2131624304, appInfo.label), 28);
                }
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624303), 12);
            } else if (launchAction instanceof RouteRequest) {
                return resolveMapNavigation((RouteRequest) launchAction);
            } else {
                if (launchAction instanceof SettingsAction) {
                    return openSettingsPage((SettingsAction) launchAction, appInfo);
                }
                throw new ParcelException(0);
            }
        } catch (Exception unused) {
            return unavailableResult();
        }
    }

    /**
     * Maps a page key to a settings intent action; an unknown key returns unavailableResult()
     * before any intent is built. If the action has no default handler, battery first falls back
     * to the battery-saver screen, and then any page falls back to the top-level settings screen.
     */
    public final ToolCallResult openSettingsPage(SettingsAction settingsAction, AppInfo appInfo) {
        String str;
        String action = settingsAction.page;
        switch (action) {
            case "storage":
                str = "android.settings.INTERNAL_STORAGE_SETTINGS";
                break;
            case "language":
                str = "android.settings.LOCALE_SETTINGS";
                break;
            case "app_notifications":
                str = "android.settings.APP_NOTIFICATION_SETTINGS";
                break;
            case "airplane":
                str = "android.settings.AIRPLANE_MODE_SETTINGS";
                break;
            case "battery":
                str = "android.intent.action.POWER_USAGE_SUMMARY";
                break;
            case "nfc":
                str = "android.settings.NFC_SETTINGS";
                break;
            case "date":
                str = "android.settings.DATE_SETTINGS";
                break;
            case "home":
                str = "android.settings.SETTINGS";
                break;
            case "wifi":
                str = "android.settings.WIFI_SETTINGS";
                break;
            case "sound":
                str = "android.settings.SOUND_SETTINGS";
                break;
            case "mobile_network":
                str = "android.settings.WIRELESS_SETTINGS";
                break;
            case "display":
                str = "android.settings.DISPLAY_SETTINGS";
                break;
            case "location":
                str = "android.settings.LOCATION_SOURCE_SETTINGS";
                break;
            case "bluetooth":
                str = "android.settings.BLUETOOTH_SETTINGS";
                break;
            default:
                return unavailableResult();
        }
        Intent intent = new Intent(str);
        // The per-app notification page needs a package extra, so without appInfo it is reported
        // unavailable instead of opening a generic page.
        if (action.equals("app_notifications")) {
            if (appInfo != null) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", appInfo.identity.packageName);
            } else {
                return unavailableResult();
            }
        }
        // Trace for battery: with no POWER_USAGE_SUMMARY handler it switches to
        // BATTERY_SAVER_SETTINGS, and if that is unresolved too, SETTINGS is used. The replacement
        // intents are new, so the app_notifications package extra does not carry over to the
        // fallback.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            if (action.equals("battery")) {
                intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
            }
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent = new Intent("android.settings.SETTINGS");
            }
        }
        return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624302), 28);
    }

    /**
     * Failure result whose text starts with a fixed systemIntentUnavailable tag followed by a
     * localized message. It is shared by the unknown-action, missing-settings and exception paths.
     */
    public final ValueHolder2 unavailableResult() {
        return new ValueHolder2("systemIntentUnavailable: " + LocaleUtils.getString(context, 2131624368));
    }

    /**
     * Tries app-specific navigation first: a recognised provider value limits the candidates to
     * its own package, and any other value tries both packages in list order. A candidate is
     * skipped when getPackageInfo throws NameNotFoundException or its VIEW intent has no default
     * handler, and the first one that resolves wins. Otherwise a generic VIEW intent with no
     * package is built from the request.
     */
    public final ValueHolder3 resolveMapNavigation(RouteRequest routeRequest) throws UnsupportedEncodingException {
        List list2;
        String str = routeRequest.provider;
        if (Equality.areEqual(str, "amap")) {
            String amapUri = MapUrls.buildAmapUri(routeRequest);
            list2 = ArrayOps.singletonList(new ObjectPair(amapUri, "com.autonavi.minimap"));
        } else if (Equality.areEqual(str, "baidu")) {
            String baiduUri = MapUrls.buildBaiduUri(routeRequest);
            list2 = ArrayOps.singletonList(new ObjectPair(baiduUri, "com.baidu.BaiduMap"));
        } else {
            ObjectPair[] pairs = new ObjectPair[2];
            String amapUri = MapUrls.buildAmapUri(routeRequest);
            pairs[0] = new ObjectPair(amapUri, "com.autonavi.minimap");
            String baiduUri = MapUrls.buildBaiduUri(routeRequest);
            pairs[1] = new ObjectPair(baiduUri, "com.baidu.BaiduMap");
            list2 = ArrayOps.listOf(pairs);
        }
        for (Object item : list2) {
            ObjectPair pair = (ObjectPair) item;
            String uriString = (String) pair.first;
            String packageName = (String) pair.second;
            try {
                this.packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException unused) {
                continue;
            }
            Uri parse = Uri.parse(uriString);
            Intent intent = new Intent("android.intent.action.VIEW", parse).setPackage(packageName);
            if (this.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return resolveIntent(this, intent, LocaleUtils.getString(context, 2131624298), 28);
            }
        }
        String label = routeRequest.label;
        Double latitude = routeRequest.latitude;
        String query = "";
        Double longitude;
        String uriString;
        // Coordinates are used only when both latitude and longitude are present; otherwise the
        // label alone (empty when null) becomes the query.
        if (latitude != null && (longitude = routeRequest.longitude) != null) {
            if (label != null) {
                // URLEncoder encodes spaces as +, which is then replaced with %20, so the label
                // Town Hall becomes (Town%20Hall) once wrapped in parentheses.
                String encode = URLEncoder.encode(label, "UTF-8");
                query = Failures.concat3("(", HashUtils.replace(encode, "+", "%20"), ")");
            }
            uriString = "" + latitude + "," + longitude + "" + latitude + "," + longitude + query;
        } else {
            String encode = URLEncoder.encode(label == null ? "" : label, "UTF-8");
            uriString = "".concat(HashUtils.replace(encode, "+", "%20"));
        }
        Uri uri = Uri.parse(uriString);
        return resolveIntent(this, new Intent("android.intent.action.VIEW", uri), LocaleUtils.getString(context, 2131624298), 28);
    }

    /**
     * Returns one AppRef (package, version, signer digest) for each requested package that is
     * installed under exactly that name, in the set's iteration order. Missing packages are left
     * out rather than reported as null entries.
     */
    public final ArrayList getSignatures(Set<String> set) {
        boolean z;
        Signature[] signatureArr;
        Signature[] signatureArr2;
        ArrayList arrayList = new ArrayList();
        for (String str : set) {
            AppRef appRef = null;
            PackageInfo packageInfo = null;
            try {
                // API 28+ asks for signing certificates and older versions ask for the older
                // signatures flag. If that lookup throws, a flagless retry still supplies the
                // version, and with no signer data the digest is computed over an empty list.
                packageInfo = packageManager.getPackageInfo(str, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : 64);
            } catch (Exception unused) {
                try {
                    packageInfo = packageManager.getPackageInfo(str, 0);
                } catch (Exception unused2) {
                }
            }
            if (packageInfo == null || !Equality.areEqual(packageInfo.packageName, str)) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                int i = Build.VERSION.SDK_INT;
                long longVersionCode = i >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                Long valueOf = Long.valueOf(longVersionCode);
                // A negative version code is stored as null rather than as a number.
                if (longVersionCode < 0) {
                    valueOf = null;
                }
                String digest = null;
                try {
                    if (i >= Build.VERSION_CODES.P) {
                        SigningInfo signingInfo = packageInfo.signingInfo;
                        if (signingInfo != null) {
                            signatureArr2 = signingInfo.getApkContentsSigners();
                        } else {
                            signatureArr2 = null;
                        }
                    } else {
                        signatureArr2 = packageInfo.signatures;
                    }
                    if (signatureArr2 == null) {
                        signatureArr = new Signature[0];
                    } else {
                        signatureArr = signatureArr2;
                    }
                    ArrayList arrayList2 = new ArrayList(signatureArr.length);
                    int length = signatureArr.length;
                    int i2 = 0;
                    while (i2 < length) {
                        arrayList2.add(signatureArr[i2].toByteArray());
                        i2++;
                    }
                    // The digest covers every signer's raw bytes in array order. If reading or
                    // hashing throws, the AppRef is still added, with a null digest.
                    digest = ListDigests.computeListDigest(arrayList2);
                } catch (Exception unused3) {
                }
                appRef = new AppRef(str, valueOf, digest);
            }
            if (appRef != null) {
                arrayList.add(appRef);
            }
        }
        return arrayList;
    }

    /**
     * Returns launcher apps, one per package, reusing the cached list for 30 seconds. With a list
     * cached at t = 1000 ms, a call at 30999 ms returns it and a call at 31000 ms rebuilds. The
     * same cached list instance is handed to every caller within that window.
     */
    public final List<AppInfo> getLaunchableApps() {
        ObjectPair pair = this.cache;
        if (pair != null) {
            long cachedAt = ((Number) pair.first).longValue();
            List<AppInfo> cached = (List<AppInfo>) pair.second;
            if (System.currentTimeMillis() - cachedAt < 30000) {
                return cached;
            }
        }
        Intent addCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> list2 = this.packageManager.queryIntentActivities(addCategory, 0);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo info : list2) {
            AppInfo appInfo = null;
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo != null) {
                String str = activityInfo.packageName;
                if (str != null) {
                    // Entries without activity info or a package name are dropped; a label that
                    // trims to empty is replaced by the package name.
                    String label = info.loadLabel(this.packageManager).toString();
                    String obj = StringUtils.trim(label).toString();
                    String str2 = obj;
                    if (obj.length() == 0) {
                        str2 = str;
                    }
                    appInfo = new AppInfo(str2, new AppIdentity2(str, info.activityInfo.applicationInfo.uid));
                }
            }
            if (appInfo != null) {
                arrayList.add(appInfo);
            }
        }
        // Deduplicates by package name and keeps the first launcher entry seen, since one app can
        // expose several launcher activities.
        HashSet hashSet = new HashSet();
        ArrayList<AppInfo> arrayList2 = new ArrayList<>();
        for (Object next : arrayList) {
            if (hashSet.add(((AppInfo) next).identity.packageName)) {
                arrayList2.add((AppInfo) next);
            }
        }
        this.cache = new ObjectPair(Long.valueOf(System.currentTimeMillis()), arrayList2);
        return arrayList2;
    }

    /**
     * Turns an activity into a SystemHandlerId only if it is exported, has non-null package and
     * class names, belongs to an enabled application whose package name matches, and is enabled at
     * run time. Any failed check returns null, which resolveIntent treats as an unusable handler.
     */
    public final SystemHandlerId toExportedComponent(ActivityInfo activityInfo) {
        if (activityInfo == null || !activityInfo.exported || activityInfo.applicationInfo == null) {
            return null;
        }
        String str = activityInfo.packageName;
        String str2 = activityInfo.name;
        ApplicationInfo applicationInfo = activityInfo.applicationInfo;
        if (str == null || str2 == null || !applicationInfo.enabled || !Equality.areEqual(applicationInfo.packageName, str)) {
            return null;
        }
        boolean z = activityInfo.enabled;
        try {
            // Setting 0 (default) keeps the manifest's enabled flag and 1 (enabled) forces true.
            // Any other state, such as disabled, forces false, and a lookup exception also counts
            // as disabled.
            int componentEnabledSetting = packageManager.getComponentEnabledSetting(new ComponentName(str, str2));
            if (componentEnabledSetting != 0) {
                if (componentEnabledSetting != 1) {
                    z = false;
                } else {
                    z = true;
                }
            }
        } catch (Exception unused) {
            z = false;
        }
        if (z) {
            return new SystemHandlerId(str, str2, applicationInfo.uid);
        }
        return null;
    }

    /**
     * Runs the block and returns its value, or null on failure or timeout. On the main thread it
     * runs inline; elsewhere it posts a FutureTask to the main handler and waits up to three
     * seconds on the latch.
     */
    public final Object runOnMainThread(Function0 task2) {
        Object result;
        if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            try {
                result = Result.constructor_impl(task2.invoke());
            } catch (Throwable error) {
                result = Failures.createFailure(error);
            }
            // A thrown error is folded into a failure Result and reported as null, so callers
            // cannot tell a failure from a null value.
            return Result.isFailure_impl(result) ? null : result;
        }
        FlowSource holder = new FlowSource(0);
        CountDownLatch latch = new CountDownLatch(1);
        FutureTask task = new FutureTask(new DispatchCallable(holder, task2, latch, 5));
        this.handler.post(task);
        try {
            // On timeout the task is cancelled without interrupting, so a block already running on
            // the main thread keeps going; holder.value is returned as it stands at that moment.
            if (!latch.await(3, TimeUnit.SECONDS)) {
                task.cancel(false);
            }
            return holder.value;
        } catch (InterruptedException e) {
            // The caller's interrupt goes on to it unchanged (undeclared, as its Kotlin callers see it).
            task.cancel(false);
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts the target activity at most once per ExecutionState, and only while its owner is
     * still active and current. The gate check and the started flag are set under the lock
     * manager's lock, so a pause or owner switch cannot slip in between. A closed gate throws an
     * undeclared InterruptedException with fixed message text.
     */
    public final CallResult startActivitySafely(TargetIntent targetIntent, ExecutionState executionState) {
        boolean z = false;
        OperationLockManager lockManager = (OperationLockManager) executionState.lockManager;
        synchronized (lockManager.lock) {
            if (!executionState.started && !lockManager.paused) {
                TaskOwner taskOwner = (TaskOwner) executionState.owner;
                if (taskOwner.active && lockManager.isCurrent(taskOwner) && !Thread.currentThread().isInterrupted()
                        && (Boolean) ((Function0) executionState.task).invoke()) {
                    executionState.started = true;
                    z = true;
                }
            }
        }
        if (!z) {
            throw sneakyThrow(new InterruptedException("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4"));
        }
        Intent intent = targetIntent.intent;
        try {
            context.startActivity(intent);
        } catch (RuntimeException unused) {
            return new CallResult(false, LocaleUtils.getFormattedString(context, 2131624374, targetIntent.label), targetIntent.host, 8);
        }
        String text = LocaleUtils.getFormattedString(context, 2131624373, targetIntent.label);
        ActivityTracker tracker = ActivityTracker.INSTANCE;
        // Only on API 29+, with no resumed activity tracked and no accessibility service instance,
        // can the result be the CallResult variant built with true.
        if (!ActivityTracker.hasResumedActivity() && PhoneA11yService.instance == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OperationLockManager lockManager2 = (OperationLockManager) executionState.lockManager;
            synchronized (lockManager2.lock) {
                // That variant is granted at most once per state. If it was already granted, the
                // start was not recorded, the owner is no longer current or the thread was
                // interrupted, the thread's interrupt flag is set and a plain success is returned
                // instead.
                if (!executionState.started || executionState.rechecked || !lockManager2.isCurrent((TaskOwner) executionState.owner) || Thread.currentThread().isInterrupted()) {
                    Thread.currentThread().interrupt();
                    return new CallResult(true, text, targetIntent.host, 8);
                }
                executionState.rechecked = true;
                return new CallResult(true, text, targetIntent.host, true);
            }
        }
        return new CallResult(true, text, targetIntent.host, 8);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
