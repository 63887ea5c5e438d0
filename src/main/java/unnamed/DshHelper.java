/*
 * Gathers static Android helpers for a background runtime, and also implements a set of small
 * interfaces on an object with no instance state. The notification helpers share status through
 * DshService static fields: setRuntimeStatus writes statusText and statusProgress, then
 * updateNotification rebuilds the ongoing notification through buildStateNotification, which also
 * reads BackgroundProtection and PhoneControl. Other helpers build camera2 output configurations
 * gated by API level, find native libraries inside the base and split APK zips, work out the
 * single foreground activity from usage events, map cursor rows into task and transport entries,
 * and open a version-checked SQLite database. The interface methods include a Base64
 * Java-serialization codec for string lists, a bulk encoder registration and a byte range copier.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * There are no instance fields, so every instance, including the named constants and instance
 * below, behaves the same; an interface call gives the same result whichever object receives it.
 */
public final class DshHelper implements
        BufferReceiver,
        StateClearer,
        SessionEventReceiver,
        NamedKey,
        SessionEventValidator,
        ValueMapper,
        NameSource,
        CaptureSessionConfigFilter,
        EncoderConfigurator,
        StringListCodec,
        MethodCallHandler,
        WebViewProviderFactory,
        ByteTransform {
    public DshHelper() {
    }

    /**
     * Shared zero-length array returned by getNames; being empty, callers cannot change its
     * contents.
     */
    public static final String[] EMPTY_NAMES = new String[]{};

    /**
     * Ten interchangeable instances follow; with no instance state, choosing one over another
     * changes nothing.
     */
    public static final DshHelper DEFAULT = new DshHelper();

    public static final DshHelper SHARED = new DshHelper();

    public static final DshHelper COMMON = new DshHelper();

    public static final DshHelper STANDARD = new DshHelper();

    public static final DshHelper BASIC = new DshHelper();

    public static final DshHelper SIMPLE = new DshHelper();

    public static final DshHelper PLAIN = new DshHelper();

    public static final DshHelper STATELESS = new DshHelper();

    public static final DshHelper PRIMARY = new DshHelper();

    public static final DshHelper GENERIC = new DshHelper();

    /**
     * Null until ensureInstance sets it; that method is the only writer in this class.
     */
    public static DshHelper instance;

    /**
     * Draws a rounded top-to-bottom gradient from colors.startColor to colors.endColor with a
     * colors.strokeColor border. The 20 dp radius is computed once and also given to
     * RoundedOutlineProvider, so the 6 dp elevation shadow follows the same rounded corners as the
     * background. The stroke is forced to at least 1 pixel, so a density where 1 dp converts to 0
     * still shows a border, and the view is kept at least 40 dp tall.
     */
    public static final void applyCardStyle(LinearLayout linearLayout, GradientStyle colors) {
        float radius = DensityUtils.toPx(linearLayout.getContext(), 20.0f);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors.startColor, colors.endColor});
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(Math.max(1, DensityUtils.dpToPx(linearLayout.getContext(), 1.0f)), colors.strokeColor);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setMinimumHeight(DensityUtils.dpToPx(linearLayout.getContext(), 40.0f));
        linearLayout.setElevation(DensityUtils.toPx(linearLayout.getContext(), 6.0f));
        linearLayout.setOutlineProvider(new RoundedOutlineProvider(radius));
    }

    /**
     * Builds the ongoing runtime notification with a progress bar on the "dsh-runtime" channel
     * that createNotificationChannel registers. A negative progress gives an indeterminate bar
     * drawn at 0, so -1 becomes setProgress(100, 0, true) while 45 becomes setProgress(100, 45,
     * false). started picks which of two strings is the text, and only-alert-once keeps repeated
     * updates under the same id from alerting again.
     */
    public static final Notification buildProgressNotification(Context context, boolean started, int progress) {
        // Request code 3080 matches the runtime notification id used in
        // updateNotification.
        Notification build = new Notification.Builder(context, "dsh-runtime").setSmallIcon(2131165320).setContentTitle("DSH Go").setContentText(ResourceStrings.getString(context, started ? 2131624389 : 2131624377)).setProgress(100, Math.max(0, progress), progress < 0).setContentIntent(PendingIntent.getActivity(context, 3080, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).setOngoing(true).setOnlyAlertOnce(true).build();
        return build;
    }

    /**
     * Registers the "dsh-runtime" channel at low importance and without a launcher badge. Calling
     * it again with the same id is allowed; the platform then updates the name and description of
     * the existing channel.
     */
    public static final void createNotificationChannel(DshService dshService) {
        NotificationManager notificationManager = (NotificationManager) dshService.getSystemService("notification");
        NotificationChannel channel = new NotificationChannel("dsh-runtime", ResourceStrings.getString(dshService, 2131624374), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(ResourceStrings.getString(dshService, 2131624375));
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Throws IllegalArgumentException when the column is missing. An SQL NULL yields null instead
     * of the 0 that getLong alone would return, so callers can tell an absent value from zero.
     */
    public static final Long getLongOrNull(Cursor cursor, String column) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(column);
        if (cursor.isNull(columnIndexOrThrow)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(columnIndexOrThrow));
    }

    /**
     * Same column lookup and NULL handling as getLongOrNull, returning the text value.
     */
    public static final String getStringOrNull(Cursor cursor, String column) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(column);
        if (cursor.isNull(columnIndexOrThrow)) {
            return null;
        }
        return cursor.getString(columnIndexOrThrow);
    }

    /**
     * A null argument is ignored and an IOException from close is dropped; runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a camera2 OutputConfiguration and wraps it. It returns null after logging when a
     * required value is missing or the API level cannot support the chosen type. The defaults
     * bitmask overrides arguments: bit 4 forces type c0, bit 512 turns sharing off, bit 1024 sets
     * the group id to -1 and bit 2 drops format. For example, defaults = 6 forces c0 and a null
     * format, while surfaceSharing and surfaceGroupId keep the values passed in. After
     * construction, sharing, physical camera, mirror mode, dynamic range, stream use case and
     * sensor pixel modes are applied in that order.
     */
    public static OutputConfigWrapper createOutputConfiguration(Surface surface, Integer format, di4 outputType, MirrorMode mirrorMode, OutputDynamicRangeProfile dynamicRange, StreamUseCase streamUseCase, List sensorPixelModes, Size size, boolean surfaceSharing, int surfaceGroupId, String physicalCameraId, int defaults) {
        boolean sharing;
        di4 resolvedType = (defaults & 4) != 0 ? di4.c0 : outputType;
        if ((defaults & 512) != 0) {
            sharing = false;
        } else {
            sharing = surfaceSharing;
        }
        int groupId = (defaults & 1024) != 0 ? -1 : surfaceGroupId;
        if ((defaults & 2) != 0) {
            format = null;
        }
        Integer resolvedFormat = format;
        // Throws NullPointerException here when outputType is null and bit 4 did not replace it.
        resolvedType.getClass();
        boolean atLeastApi35 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        OutputConfiguration outputConfiguration;
        // This path needs both a format and a size. Below API 35, an f0 request skips it, reaches
        // the deferred branch, matches none of that branch's types and ends as unsupported.
        if (resolvedType == di4.f0 && atLeastApi35) {
            if (resolvedFormat == null) {
                ErrorLogger.h("Required value was null.");
                return null;
            } else if (size == null) {
                ErrorLogger.h("Required value was null.");
                return null;
            }
            outputConfiguration = Api35Compat.g(resolvedFormat.intValue(), size);
        } else if (resolvedType == di4.c0) {
            if (surface == null) {
                ErrorLogger.h("non-null surface!");
                return null;
            }
            try {
                // A group id of -1 means no surface group; any other value places the surface in
                // the group with that id.
                if (groupId != -1) {
                    outputConfiguration = new OutputConfiguration(groupId, surface);
                } else {
                    outputConfiguration = new OutputConfiguration(surface);
                }
            } catch (Throwable th) {
                Log.w("CXCP", "Failed to create an OutputConfiguration for " + surface + "!", th);
                return null;
            }
        } else if (size == null) {
            ErrorLogger.h("Size must defined when creating a deferred OutputConfiguration.");
            return null;
        } else {
            Class cls;
            if (resolvedType == di4.e0) {
                cls = SurfaceTexture.class;
            } else if (resolvedType == di4.d0) {
                cls = SurfaceHolder.class;
            } else if (resolvedType == di4.g0) {
                // MediaCodec and MediaRecorder consumers each need API 35, which is checked
                // separately from the f0 path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    ErrorLogger.h("OutputType.MEDIA_CODEC requires API 35 or higher.");
                    return null;
                }
                cls = MediaCodec.class;
            } else if (resolvedType == di4.h0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    ErrorLogger.h("OutputType.MEDIA_RECORDER requires API 35 or higher.");
                    return null;
                }
                cls = MediaRecorder.class;
            } else {
                Diagnostics.p(resolvedType, "Unsupported OutputType: ");
                return null;
            }
            outputConfiguration = new OutputConfiguration(size, cls);
        }
        // Sharing is enabled only when surfaceSharing was true and bit 512 did not clear it.
        if (sharing) {
            outputConfiguration.enableSurfaceSharing();
        }
        if (physicalCameraId != null) {
            // Physical camera ids need API 28. On older levels the request fails the whole call
            // and returns null, instead of being dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outputConfiguration.setPhysicalCameraId(physicalCameraId);
            } else {
                Assertions.s(ResultFactory2.f(Build.VERSION.SDK_INT, "physicalCameraId is not supported on API ", " (requires API 28)"));
                return null;
            }
        }
        if (mirrorMode != null) {
            int mode = mirrorMode.a;
            // Below API 33 the mirror mode is not applied. Only a non-zero mode, which differs
            // from the default, logs a warning, and the call still succeeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                outputConfiguration.setMirrorMode(mode);
            } else if (mode != 0) {
                StringBuilder sb = new StringBuilder("Cannot set mirrorMode to a non-default value on API ");
                sb.append(Build.VERSION.SDK_INT);
                sb.append(". This may result in unexpected behavior. Requested ");
                sb.append(MirrorMode.a(mode));
                Log.w("CXCP", sb.toString());
            }
        }
        if (dynamicRange != null) {
            long profile = dynamicRange.a;
            // Same rule as for mirror mode: profile 1 counts as the default and passes silently on
            // older levels, while any other value logs a warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                outputConfiguration.setDynamicRangeProfile(profile);
            } else if (profile != 1) {
                StringBuilder rangeMessage = new StringBuilder("Cannot set dynamicRangeProfile to a non-default value on API ");
                rangeMessage.append(Build.VERSION.SDK_INT);
                rangeMessage.append(". This may result in unexpected behavior. Requested ");
                rangeMessage.append(OutputDynamicRangeProfile.a(profile));
                Log.w("CXCP", rangeMessage.toString());
            }
        }
        if (streamUseCase != null) {
            // Below API 33 the stream use case is dropped without any log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                outputConfiguration.setStreamUseCase(streamUseCase.a);
            }
        }
        // An empty list skips this block. Below API 31, requested modes are only logged, so the
        // call goes on to return a configuration.
        if (!sensorPixelModes.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Any requested sensor pixel mode ends in the failure path.
                Iterator it = sensorPixelModes.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    Assertions.m();
                    return null;
                }
            } else {
                StringBuilder modesMessage = new StringBuilder("Cannot add sensorPixelModeUsed value on API ");
                modesMessage.append(Build.VERSION.SDK_INT);
                modesMessage.append(". This may result in unexpected behavior. Requested ");
                modesMessage.append(sensorPixelModes);
                Log.w("CXCP", modesMessage.toString());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outputConfiguration.getMaxSharedSurfaceCount();
        }
        return new OutputConfigWrapper(outputConfiguration);
    }

    /**
     * Searches each APK from getApkPaths, base first, for lib/<abi>/<libraryName>, trying abis in
     * the given order so that earlier ABIs win. For abis {"arm64-v8a", "armeabi-v7a"} and
     * "libx.so", "lib/arm64-v8a/libx.so" is tried before "lib/armeabi-v7a/libx.so". On a match,
     * the ZipFile is still open and is returned with its entry, so the caller must close it. An
     * APK without a match is closed before the next one, and null means no APK held the library.
     */
    public static ow findNativeLibrary(Context context, String[] abis, String libraryName, LibraryLoaderLog logger) {
        char separator = File.separatorChar;
        String[] apkPaths = getApkPaths(context);
        for (String apkPath : apkPaths) {
            ZipFile zipFile = null;
            int attempt = 0;
            // Opening the APK is retried a few times before it is skipped.
            while (attempt < 5) {
                try {
                    // Mode 1 is ZipFile.OPEN_READ.
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException e) {
                    attempt++;
                }
            }
            // After five failed opens the APK is skipped and the search moves on to the next path.
            if (zipFile == null) {
                continue;
            }
            for (int round = 0; round < 5; round++) {
                for (String abi : abis) {
                    // File.separatorChar is '/' on Android, which matches the separator inside zip
                    // entry names.
                    String entryName = "lib" + separator + abi + separator + libraryName;
                    logger.r("Looking for %s in APK %s...", entryName, apkPath);
                    ZipEntry entry = zipFile.getEntry(entryName);
                    if (entry != null) {
                        ow result = new ow(4, false);
                        result.U = zipFile;
                        result.V = entry;
                        return result;
                    }
                }
            }
            try {
                zipFile.close();
            } catch (IOException e2) {
            }
        }
        return null;
    }

    /**
     * Lists every ABI directory, across all APKs, that holds an entry named libraryName directly
     * under lib/<abi>/. The pattern must match the whole entry name, so "lib/x86_64/libx.so"
     * yields "x86_64" while "lib/x86_64/sub/libx.so" does not match. The name is quoted so that
     * dots in it match literally. Results pass through a HashSet, so duplicates across APKs
     * collapse and the returned order is unspecified. APKs that fail to open are skipped.
     */
    public static String[] findLibraryAbis(Context context, String libraryName) {
        char separator = File.separatorChar;
        Pattern compile = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + Pattern.quote(libraryName));
        HashSet hashSet = new HashSet();
        String[] apkPaths = getApkPaths(context);
        for (String apkPath : apkPaths) {
            try (ZipFile zipFile = new ZipFile(new File(apkPath), 1)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries != null && entries.hasMoreElements()) {
                    Matcher matcher = compile.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1));
                    }
                }
            } catch (IOException e) {
            }
        }
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Returns the base APK path first, then any split APKs in their listed order; with two splits
     * the array has three entries. A null or empty split list yields just the base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitDirs = applicationInfo.splitSourceDirs;
        if (splitDirs == null || splitDirs.length == 0) {
            String[] single = new String[1];
            single[0] = applicationInfo.sourceDir;
            return single;
        }
        int length = splitDirs.length;
        String[] paths = new String[length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitDirs, 0, paths, 1, length);
        return paths;
    }

    /**
     * Works out the one activity currently in the foreground from the last 24 hours (86,400,000
     * ms) of usage events. It returns null when usage access is not granted, when events cannot be
     * read, or when the answer is ambiguous. The end bound is now plus one because queryEvents
     * treats its end time as exclusive, so events stamped at the current millisecond still count.
     */
    public static final ForegroundActivity queryForegroundApp(CompanionScreenProjectionService companionScreenProjectionService) {
        if (hasUsageStatsPermission(companionScreenProjectionService)) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                UsageEvents queryEvents = ((UsageStatsManager) companionScreenProjectionService.getSystemService(UsageStatsManager.class)).queryEvents(Math.max(0L, currentTimeMillis - 86400000), currentTimeMillis + 1);
                if (queryEvents == null) {
                    return null;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // One Event object is reused and refilled by getNextEvent for every record.
                UsageEvents.Event event = new UsageEvents.Event();
                int count = 0;
                while (queryEvents.hasNextEvent()) {
                    count++;
                    // Reading stops once more than 20,000 events have been seen, and the whole
                    // query then gives null instead of a partial answer.
                    if (count > 20000) {
                        return null;
                    }
                    queryEvents.getNextEvent(event);
                    String packageName = event.getPackageName();
                    if (packageName != null) {
                        String className = event.getClassName();
                        if (className == null) {
                            continue;
                        } else {
                            Pair keyValue = new Pair(packageName, className);
                            int eventType = event.getEventType();
                            // Type 1 (ACTIVITY_RESUMED) adds or refreshes the entry for that
                            // package and class. Type 2 (ACTIVITY_PAUSED) and, from API 29, type
                            // 23 (ACTIVITY_STOPPED) remove it. For events A resumed, B resumed, A
                            // paused, only B is left, and it is returned with its resume
                            // timestamp.
                            if (eventType != 1) {
                                if (eventType != 2) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && event.getEventType() == 23) {
                                        linkedHashMap.remove(keyValue);
                                    }
                                } else {
                                    linkedHashMap.remove(keyValue);
                                }
                            } else {
                                linkedHashMap.put(keyValue, new ForegroundActivity(packageName, event.getTimeStamp(), className));
                            }
                        }
                    }
                }
                // Only a single activity still in the foreground gives a result.
                Iterable iterable = linkedHashMap.values();
                // Both branches return the sole remaining entry; zero entries, or two or more,
                // give null.
                if (iterable instanceof List) {
                    List list = (List) iterable;
                    return list.size() == 1 ? (ForegroundActivity) list.get(0) : null;
                }
                Iterator it = iterable.iterator();
                if (!it.hasNext()) {
                    return null;
                }
                Object next = it.next();
                if (it.hasNext()) {
                    return null;
                }
                return (ForegroundActivity) next;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the current cursor row to a PhoneTaskState. task_rev and target_kind must be non-null.
     * The task, session, operation, executor, state and address columns are required through
     * requireNonNull, so a NULL in any of them throws. The row is marked current only when
     * current_rev is present and equals task_rev: task_rev 7 with current_rev 7 is current, with 8
     * or NULL it is not. cancel_requested counts as set only when it is exactly 1.
     */
    public static final PhoneTaskState readTaskRow(Cursor cursor) {
        long revision = ((Number) getLongOrNull(cursor, "task_rev")).longValue();
        String targetKind = getStringOrNull(cursor, "target_kind");
        TargetApp targetApp = null;
        // Only non-"choice" targets carry an app. The uid must fit in a non-negative int: 0
        // through 2,147,483,647 pass, while a negative value or 2^31 returns null after reporting
        // the failure. Package and component are then required, and the label is optional.
        if (!targetKind.equals("choice")) {
            long uid = ((Number) getLongOrNull(cursor, "package_uid")).longValue();
            if (0 <= uid && uid < 0x80000000L) {
                String packageName = getStringOrNull(cursor, "package_name");
                String componentName = getStringOrNull(cursor, "component_name");
                targetApp = new TargetApp((int) uid, Objects.requireNonNull(packageName), Objects.requireNonNull(componentName), getStringOrNull(cursor, "target_label"));
            } else {
                Diagnostics.f("Failed requirement.");
                return null;
            }
        }
        String taskId = Objects.requireNonNull(getStringOrNull(cursor, "task_id"));
        Long currentRevision = getLongOrNull(cursor, "current_rev");
        String sourceSessionId = Objects.requireNonNull(getStringOrNull(cursor, "source_session_id"));
        String operation = Objects.requireNonNull(getStringOrNull(cursor, "operation"));
        String executorId = Objects.requireNonNull(getStringOrNull(cursor, "executor_id"));
        String state = Objects.requireNonNull(getStringOrNull(cursor, "state"));
        String waitReason = getStringOrNull(cursor, "wait_reason");
        Long cancelRequested = getLongOrNull(cursor, "cancel_requested");
        return new PhoneTaskState(new TaskVersion(revision, taskId), currentRevision != null && revision == currentRevision.longValue(), sourceSessionId, operation, executorId, state, waitReason, cancelRequested != null && cancelRequested.longValue() == 1, new TaskTarget(Objects.requireNonNull(getStringOrNull(cursor, "address")), targetKind, targetApp));
    }

    /**
     * owner must be non-null. Nothing is sent unless DshService reports that it is running; the
     * stop request carries generation and owner as extras.
     */
    public static void sendStopIntent(int generation, Context context, String owner) {
        owner.getClass();
        if (DshService.isRunning) {
            context.startService(new Intent(context, DshService.class).setAction("io.github.taldafen.dsh_app.STOP").putExtra("stopGeneration", generation).putExtra("stopOwner", owner));
        }
    }

    /**
     * Truncates status to 120 characters and clamps progress to -1..100 before storing both in
     * DshService, then refreshes the notification. A progress of 150 is stored as 100, and -5 is
     * stored as -1, which buildStateNotification shows as an indeterminate bar. A null status
     * clears both fields, even when progress is given.
     */
    public static void setRuntimeStatus(Context context, String status, Integer progress) {
        DshService.statusText = status != null ? StringsKt.take(status, 120) : null;
        DshService.statusProgress = status != null && progress != null ? Integer.valueOf(RangesKt.coerceIn(progress.intValue(), -1, 100)) : null;
        updateNotification(context);
    }

    /**
     * Immutable one-entry map under the key "status"; a null status is kept as a null value.
     */
    public static Map statusMap(String status) {
        return Collections.singletonMap("status", status);
    }

    /**
     * Any running projection is stopped through its instance before the service itself is stopped.
     */
    public static void stopCompanionProjection(Context context) {
        CompanionScreenProjectionService projectionService = CompanionScreenProjectionService.instance;
        if (projectionService != null) {
            projectionService.stopProjection();
        }
        context.stopService(new Intent(context, CompanionScreenProjectionService.class));
    }

    /**
     * Whether the runtime runs under the service's background protection (kept in the foreground):
     * the protection is attached to the started service and not suspended.
     */
    public static boolean isForeground(DshRuntime runtime) {
        // The null checks run before any field is read, so a missing protection or service yields
        // false instead of throwing.
        BackgroundProtection protection = BackgroundProtection.instance;
        return runtime.phase != null && protection != null && protection.service != null && protection.serviceStarted && !protection.suspended;
    }

    /**
     * Chooses the text from the phase, which must be non-null because switching on a null enum
     * throws. STARTING and RUNNING each pick between two strings by isForeground, STOPPING has one
     * string, and every other phase falls to the default. Text priority is the current phone
     * task's description, then DshService.statusText, then the phase text. With no phone task,
     * statusText "Loading" and progress 40, the text is "Loading" with a 40/100 bar.
     */
    public static Notification buildStateNotification(Context context, DshRuntime pluginHost) {
        String text;
        switch (pluginHost.phase) {
            case STARTING:
                text = ResourceStrings.getString(context, isForeground(pluginHost) ? 2131624381 : 2131624380);
                break;
            case RUNNING:
                text = ResourceStrings.getString(context, isForeground(pluginHost) ? 2131624379 : 2131624378);
                break;
            case STOPPING:
                text = ResourceStrings.getString(context, 2131624386);
                break;
            default:
                text = ResourceStrings.getString(context, 2131624388);
                break;
        }
        Intent addFlags = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request codes 0, 1 and 2 keep the open, stop and phone-stop PendingIntents apart, so
        // FLAG_UPDATE_CURRENT on one does not rewrite another.
        PendingIntent activity = PendingIntent.getActivity(context, 0, addFlags, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent stopService = PendingIntent.getService(context, 1, new Intent(context, DshService.class).setAction("io.github.taldafen.dsh_app.STOP"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context, "dsh-runtime");
        PhoneControl phoneControl = PhoneControl.instance;
        PhoneTask currentOwner = phoneControl != null ? phoneControl.currentTask() : null;
        String describeOwner = currentOwner != null && phoneControl != null ? PhoneTasks.instance.describe(currentOwner) : null;
        // A running phone task adds its own stop action, placed before the general stop action
        // added at the end.
        if (currentOwner != null) {
            builder.addAction(new Notification.Action.Builder(null, ResourceStrings.getString(context, 2131624383), PendingIntent.getService(context, 2, buildPhoneStopIntent(context, currentOwner.id), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
        }
        String runtimeStatus;
        // While a phone task description is shown, the runtime status and its progress bar are
        // left out.
        if (describeOwner == null) {
            runtimeStatus = DshService.statusText;
        } else {
            runtimeStatus = null;
        }
        Integer progress = DshService.statusProgress;
        if (runtimeStatus != null && progress != null) {
            builder.setProgress(100, Math.max(0, progress.intValue()), progress.intValue() < 0);
        }
        if (runtimeStatus != null) {
            builder.setOnlyAlertOnce(true);
        }
        Notification.Builder ongoing = builder.setSmallIcon(2131165320).setContentTitle("DSH Go").setContentText(describeOwner != null ? describeOwner : runtimeStatus != null ? runtimeStatus : text).setOngoing(true);
        return ongoing.setContentIntent(activity).addAction(new Notification.Action.Builder(null, ResourceStrings.getString(context, 2131624382), stopService).build()).build();
    }

    /**
     * The task id travels in the data URI, for example "dsh-phone-task:42" for id 42. Because data
     * takes part in intent matching, stop intents for different tasks remain separate
     * PendingIntents.
     */
    public static Intent buildPhoneStopIntent(Context context, long taskId) {
        Intent action = new Intent(context, DshService.class).setAction("io.github.taldafen.dsh_app.PHONE_STOP");
        action.setData(Uri.fromParts("dsh-phone-task", String.valueOf(taskId), null));
        return action;
    }

    /**
     * Access counts as granted only when the app-op mode is 0 (MODE_ALLOWED); a default or denied
     * mode, or any exception, yields false. API 29 and above use unsafeCheckOpNoThrow, which
     * replaces the deprecated checkOpNoThrow.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(AppOpsManager.class);
            int mode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
            } else {
                mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
            }
            if (mode != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts only while MainActivity is not in the foreground and the user allows notifications.
     * The alert channel uses default importance, unlike the low runtime channel, so it can alert;
     * creating it on each call just registers the same id again. Id 3081 keeps the alert apart
     * from runtime notification 3080, and the alert is dismissed when tapped.
     */
    public static void showAlertNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (!MainActivity.isForeground && notificationManager.areNotificationsEnabled()) {
            notificationManager.createNotificationChannel(new NotificationChannel("dsh-runtime-alert", ResourceStrings.getString(context, 2131624384), NotificationManager.IMPORTANCE_DEFAULT));
            notificationManager.notify(3081, new Notification.Builder(context, "dsh-runtime-alert").setSmallIcon(2131165320).setContentTitle(ResourceStrings.getString(context, 2131624385)).setContentIntent(PendingIntent.getActivity(context, 3081, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(true).build());
        }
    }

    public static CompanionTaskStore openMemoryDatabase(Context context) {
        SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "companion/memory.sqlite").getPath(), null, 0x10, new CorruptionHandler(0));
        try {
            int version = openDatabase.getVersion();
            if (14 <= version && version <= 17) {
                // Foreign keys are switched on before CompanionTaskStore runs its first work on this
                // connection.
                openDatabase.setForeignKeyConstraintsEnabled(true);
                CompanionTaskStore migrator = new CompanionTaskStore(openDatabase, 0);
                migrator.inTransaction(new PragmaCheckAction(openDatabase, 0));
                return migrator;
            }
            throw new IllegalStateException("Map schema is not ready");
        } catch (Exception e) {
            openDatabase.close();
            throw e;
        }
    }

    /**
     * Creates instance at most once; the class lock makes concurrent first calls share a single
     * object.
     */
    public static synchronized void ensureInstance() {
        synchronized (DshHelper.class) {
            if (instance == null) {
                instance = new DshHelper();
            }
        }
    }

    /**
     * Does nothing unless DshService is running. When the current looper is the main looper, the
     * state notification is rebuilt and posted at once under id 3080. From other threads, a
     * ContextTask holding the application context is posted to DshService.mainHandler instead.
     */
    public static void updateNotification(Context context) {
        if (DshService.isRunning) {
            if (Objects2.a(Looper.myLooper(), Looper.getMainLooper())) {
                ((NotificationManager) context.getSystemService("notification")).notify(3080, buildStateNotification(context, DshRuntime.RUN_TOKEN.getInstance(context)));
            } else {
                DshService.mainHandler.post(new ContextTask(context.getApplicationContext(), 0));
            }
        }
    }

    @Override
    public void writeBuffer(ByteBuffer byteBuffer, BinaryMessenger.BinaryReply reply) {
        StandardMessageCodec.INSTANCE.getClass();
        StandardMessageCodec.INSTANCE.decodeMessage(byteBuffer);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
    }

    @Override
    public void clearState() {
    }

    @Override
    public void onEvent(SessionEvent event) {
    }

    /**
     * Only checks that event is non-null; code and extra are not read.
     */
    @Override
    public void validate(int code, SessionEvent event, mk extra) {
        event.getClass();
    }

    /**
     * Reads rows from the cursor's current position to the end. Column 1 is the backend name,
     * column 2 a priority code mapped by PriorityMapping, and column 3 optional Base64 extras;
     * column 0 is not read. A row ("x", "net", 1, NULL) becomes an entry with name "net", priority
     * PriorityMapping.valueOf(1) and no extras. The cursor is left open for its owner.
     */
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            AppDispatcher builder = TransportContext.builder();
            String backendName = cursor.getString(1);
            // One null backend name discards the entries already collected and returns null for
            // the whole cursor.
            if (backendName == null) {
                ErrorLogger.p("Null backendName");
                return null;
            }
            builder.primaryValue = backendName;
            builder.tertiaryValue = PriorityMapping.valueOf(cursor.getInt(2));
            String extras = cursor.getString(3);
            // Extras are decoded with DEFAULT Base64 flags; malformed text makes decode throw
            // IllegalArgumentException.
            builder.secondaryValue = extras == null ? null : Base64.decode(extras, 0);
            arrayList.add(builder.buildEntry());
        }
        return arrayList;
    }

    @Override
    public String[] getNames() {
        return EMPTY_NAMES;
    }

    /**
     * No session configuration is ever skipped.
     */
    @Override
    public boolean shouldSkip(CaptureSessionConfig captureSessionConfig) {
        return false;
    }

    /**
     * Each call pairs one value class with the encoder to use for it. The encoders come from a
     * static field a or from an INSTANCE or instance singleton.
     */
    @Override
    public void configure(EncoderRegistry5 encoderConfig) {
        encoderConfig.registerEncoder(hi4.class, oy3.a);
        encoderConfig.registerEncoder(SessionConfig.class, ib4.a);
        encoderConfig.registerEncoder(ui4.class, ry3.a);
        encoderConfig.registerEncoder(hj4.class, yy3.a);
        encoderConfig.registerEncoder(bj4.class, vy3.a);
        encoderConfig.registerEncoder(ej4.class, cz3.a);
        encoderConfig.registerEncoder(se4.class, gu3.a);
        encoderConfig.registerEncoder(SkillParser.class, du3.a);
        encoderConfig.registerEncoder(vg4.class, ex3.a);
        encoderConfig.registerEncoder(zo4.class, f94.a);
        encoderConfig.registerEncoder(me4.class, zt3.a);
        encoderConfig.registerEncoder(je4.class, wt3.a);
        encoderConfig.registerEncoder(ol4.class, u34.a);
        encoderConfig.registerEncoder(sr4.class, gw3.a);
        encoderConfig.registerEncoder(lg4.class, qw3.a);
        encoderConfig.registerEncoder(eg4.class, cw3.a);
        encoderConfig.registerEncoder(ql4.class, y34.a);
        encoderConfig.registerEncoder(to4.class, v84.a);
        encoderConfig.registerEncoder(vo4.class, z84.a);
        encoderConfig.registerEncoder(ro4.class, s84.a);
        encoderConfig.registerEncoder(pj4.class, yz3.a);
        encoderConfig.registerEncoder(qr4.class, TgProtoEncoder.INSTANCE);
        encoderConfig.registerEncoder(rj4.class, e04.a);
        encoderConfig.registerEncoder(jm4.class, x44.a);
        encoderConfig.registerEncoder(pm4.class, g54.a);
        encoderConfig.registerEncoder(nm4.class, e54.a);
        encoderConfig.registerEncoder(lm4.class, b54.a);
        encoderConfig.registerEncoder(hn4.class, h64.a);
        encoderConfig.registerEncoder(jn4.class, k64.a);
        encoderConfig.registerEncoder(nn4.class, r64.a);
        encoderConfig.registerEncoder(ln4.class, n64.a);
        encoderConfig.registerEncoder(nj4.class, uz3.a);
        encoderConfig.registerEncoder(pn4.class, z64.a);
        encoderConfig.registerEncoder(rn4.class, d74.a);
        encoderConfig.registerEncoder(tn4.class, g74.a);
        encoderConfig.registerEncoder(vn4.class, k74.a);
        encoderConfig.registerEncoder(do4.class, u74.a);
        encoderConfig.registerEncoder(bo4.class, y74.a);
        encoderConfig.registerEncoder(fn4.class, v54.a);
        encoderConfig.registerEncoder(hh4.class, wx3.a);
        encoderConfig.registerEncoder(bn4.class, c64.a);
        encoderConfig.registerEncoder(zm4.class, y54.a);
        encoderConfig.registerEncoder(dn4.class, f64.a);
        encoderConfig.registerEncoder(xo4.class, c94.a);
        encoderConfig.registerEncoder(qq4.class, ShortTg3Encoder.INSTANCE);
        encoderConfig.registerEncoder(cd4.class, hs3.a);
        encoderConfig.registerEncoder(wc4.class, bs3.a);
        encoderConfig.registerEncoder(tc4.class, zr3.a);
        encoderConfig.registerEncoder(zc4.class, es3.a);
        encoderConfig.registerEncoder(gd4.class, ns3.a);
        encoderConfig.registerEncoder(ed4.class, ks3.a);
        encoderConfig.registerEncoder(md4.class, ProtocolEncoder.INSTANCE);
        encoderConfig.registerEncoder(DensityUtils.class, ts3.a);
        encoderConfig.registerEncoder(OverlayWindow.class, ProtoEncoder.INSTANCE);
        encoderConfig.registerEncoder(ud4.class, gt3.a);
        encoderConfig.registerEncoder(xd4.class, jt3.a);
        encoderConfig.registerEncoder(nl3.class, dr3.a);
        encoderConfig.registerEncoder(tl3.class, lr3.a);
        encoderConfig.registerEncoder(ql3.class, hr3.a);
        encoderConfig.registerEncoder(dh4.class, px3.a);
        encoderConfig.registerEncoder(af4.class, ku3.a);
        encoderConfig.registerEncoder(lh3.class, cm3.a);
        encoderConfig.registerEncoder(jh3.class, em3.a);
        encoderConfig.registerEncoder(ag4.class, uv3.a);
        encoderConfig.registerEncoder(sh3.class, gm3.a);
        encoderConfig.registerEncoder(oh3.class, im3.a);
        encoderConfig.registerEncoder(ValueBoxes.class, tn3.a);
        encoderConfig.registerEncoder(vi3.class, vn3.a);
        encoderConfig.registerEncoder(yh3.class, mm3.a);
        encoderConfig.registerEncoder(vh3.class, qm3.a);
        encoderConfig.registerEncoder(sj3.class, mo3.a);
        encoderConfig.registerEncoder(BitMixer.class, qo3.a);
        encoderConfig.registerEncoder(fk3.class, bp3.a);
        encoderConfig.registerEncoder(ck3.class, fp3.a);
        encoderConfig.registerEncoder(kl3.class, wq3.a);
        encoderConfig.registerEncoder(hl3.class, zq3.a);
        encoderConfig.registerEncoder(kk3.class, lp3.a);
        encoderConfig.registerEncoder(ik3.class, pp3.a);
        encoderConfig.registerEncoder(pk3.class, tp3.a);
        encoderConfig.registerEncoder(nk3.class, xp3.a);
        encoderConfig.registerEncoder(gr4.class, q94.a);
        encoderConfig.registerEncoder(sq4.class, nu3.a);
        encoderConfig.registerEncoder(ar4.class, rz3.a);
        encoderConfig.registerEncoder(yq4.class, nz3.a);
        encoderConfig.registerEncoder(uq4.class, jw3.a);
        encoderConfig.registerEncoder(er4.class, m94.a);
        encoderConfig.registerEncoder(cr4.class, j94.a);
        encoderConfig.registerEncoder(ir4.class, u94Encoder.a);
        encoderConfig.registerEncoder(wq4.class, ConfigEncoderRegistrar.INSTANCE);
        encoderConfig.registerEncoder(or4.class, fc4.a);
        encoderConfig.registerEncoder(mr4.class, ic4.a);
        encoderConfig.registerEncoder(kr4.class, cc4.a);
        encoderConfig.registerEncoder(dp4.class, aa4.a);
        encoderConfig.registerEncoder(xg4.class, lx3.a);
        encoderConfig.registerEncoder(ph4.class, zx3.a);
        encoderConfig.registerEncoder(qc4.class, vr3.a);
        encoderConfig.registerEncoder(og4.class, tw3.a);
        encoderConfig.registerEncoder(fh4.class, tx3.a);
        encoderConfig.registerEncoder(cg4.class, yv3.a);
        encoderConfig.registerEncoder(gf4.class, uu3.a);
        encoderConfig.registerEncoder(jf4.class, yu3.a);
        encoderConfig.registerEncoder(df4.class, qu3.a);
        encoderConfig.registerEncoder(mf4.class, cv3.a);
        encoderConfig.registerEncoder(lj4.class, jz3.a);
        encoderConfig.registerEncoder(jj4.class, fz3.a);
        encoderConfig.registerEncoder(gh3.class, Tg3MessageCodec.instance);
        encoderConfig.registerEncoder(fq4.class, rb4.a);
        encoderConfig.registerEncoder(oq4.class, xb4.a);
        encoderConfig.registerEncoder(hq4.class, ub4.a);
        encoderConfig.registerEncoder(nc4.class, or3.a);
        encoderConfig.registerEncoder(ge4.class, TgPairEncoder.INSTANCE);
        encoderConfig.registerEncoder(de4.class, pt3.a);
        encoderConfig.registerEncoder(ae4.class, mt3.a);
        encoderConfig.registerEncoder(il4.class, h34.a);
        encoderConfig.registerEncoder(ml4.class, EncoderRegistryB.INSTANCE);
        encoderConfig.registerEncoder(kl4.class, k34.a);
        encoderConfig.registerEncoder(ti3.class, mn3.a);
        encoderConfig.registerEncoder(ri3.class, Tg3Encoders.DEFAULT_INSTANCE);
        encoderConfig.registerEncoder(sl4.class, b44.a);
        encoderConfig.registerEncoder(Utf8Checks.class, k44.a);
        encoderConfig.registerEncoder(ul4.class, e44.a);
        encoderConfig.registerEncoder(wl4.class, h44.a);
        encoderConfig.registerEncoder(hj3.class, yn3.a);
        encoderConfig.registerEncoder(CloseableHelper.class, co3.a);
        encoderConfig.registerEncoder(np4.class, ta4.a);
        encoderConfig.registerEncoder(lp4.class, qa4.a);
        encoderConfig.registerEncoder(bq4.class, lb4.a);
        encoderConfig.registerEncoder(dq4.class, ob4.a);
        encoderConfig.registerEncoder(rm4.class, k54.a);
        encoderConfig.registerEncoder(xm4.class, s54.a);
        encoderConfig.registerEncoder(tm4.class, m54.a);
        encoderConfig.registerEncoder(vm4.class, EventEncoderRegistry.INSTANCE);
        encoderConfig.registerEncoder(sg4.class, ax3.a);
        encoderConfig.registerEncoder(yj3.class, to3.a);
        encoderConfig.registerEncoder(vj3.class, xo3.a);
        encoderConfig.registerEncoder(qg4.class, ww3.a);
        encoderConfig.registerEncoder(Clamp.class, mw3.a);
        encoderConfig.registerEncoder(yl4.class, n44.a);
        encoderConfig.registerEncoder(cm4.class, u44.a);
        encoderConfig.registerEncoder(am4.class, EncoderRegistryC.INSTANCE);
        encoderConfig.registerEncoder(mj3.class, go3.a);
        encoderConfig.registerEncoder(kj3.class, jo3.a);
        encoderConfig.registerEncoder(qk4.class, a24.a);
        encoderConfig.registerEncoder(sk4.class, d24.a);
        encoderConfig.registerEncoder(uk4.class, h24.a);
        encoderConfig.registerEncoder(AppMetadataReader.class, zm3.a);
        encoderConfig.registerEncoder(ResourceStrings.class, cn3.a);
        encoderConfig.registerEncoder(lk4.class, p14.a);
        encoderConfig.registerEncoder(mk4.class, t14.a);
        encoderConfig.registerEncoder(ok4.class, w14.a);
        encoderConfig.registerEncoder(ColorStateListLoader.class, tm3.a);
        encoderConfig.registerEncoder(nt2.class, wm3.a);
        encoderConfig.registerEncoder(vk4.class, k24.a);
        encoderConfig.registerEncoder(wk4.class, n24.a);
        encoderConfig.registerEncoder(FloatComparison.class, EncoderRegistryA.INSTANCE);
        encoderConfig.registerEncoder(al4.class, u24.a);
        encoderConfig.registerEncoder(oi3.class, gn3.a);
        encoderConfig.registerEncoder(li3.class, jn3.a);
        encoderConfig.registerEncoder(hp4.class, da4.a);
        encoderConfig.registerEncoder(fp4.class, ga4.a);
        encoderConfig.registerEncoder(ParcelWriter.class, cy3.a);
        encoderConfig.registerEncoder(y32.class, iy3.a);
        encoderConfig.registerEncoder(th4.class, fy3.a);
        encoderConfig.registerEncoder(c52.class, ly3.a);
        encoderConfig.registerEncoder(fo4.class, b84.a);
        encoderConfig.registerEncoder(ho4.class, f84.a);
        encoderConfig.registerEncoder(yk3.class, iq3.a);
        encoderConfig.registerEncoder(wk3.class, mq3.a);
        encoderConfig.registerEncoder(pp4.class, wa4.a);
        encoderConfig.registerEncoder(xn4.class, n74.a);
        encoderConfig.registerEncoder(zn4.class, r74.a);
        encoderConfig.registerEncoder(pj.class, bq3.a);
        encoderConfig.registerEncoder(sk3.class, fq3.a);
        encoderConfig.registerEncoder(jp4.class, na4.a);
        encoderConfig.registerEncoder(jk4.class, k04.a);
        encoderConfig.registerEncoder(gk4.class, m14.a);
        encoderConfig.registerEncoder(bk4.class, c14.a);
        encoderConfig.registerEncoder(zj4.class, z04.a);
        encoderConfig.registerEncoder(dk4.class, f14.a);
        encoderConfig.registerEncoder(fk4.class, i14.a);
        encoderConfig.registerEncoder(yj4.class, v04.a);
        encoderConfig.registerEncoder(tj4.class, h04.a);
        encoderConfig.registerEncoder(xj4.class, r04.a);
        encoderConfig.registerEncoder(vj4.class, o04.a);
        encoderConfig.registerEncoder(el4.class, b34.a);
        encoderConfig.registerEncoder(vf4.class, mv3.a);
        encoderConfig.registerEncoder(cl4.class, x24.a);
        encoderConfig.registerEncoder(gl4.class, e34.a);
        encoderConfig.registerEncoder(sf4.class, jv3.a);
        encoderConfig.registerEncoder(ArgumentChecks.class, qv3.a);
        encoderConfig.registerEncoder(bp4.class, x94.a);
        encoderConfig.registerEncoder(lo4.class, TelemetryEncoder.INSTANCE);
        encoderConfig.registerEncoder(vp4.class, fb4.a);
        encoderConfig.registerEncoder(po4.class, o84.a);
        encoderConfig.registerEncoder(no4.class, EncoderModule.INSTANCE);
        encoderConfig.registerEncoder(rp4.class, Tg3Encoder.INSTANCE);
        encoderConfig.registerEncoder(fl3.class, qq3.a);
        encoderConfig.registerEncoder(cl3.class, tq3.a);
        encoderConfig.registerEncoder(tp4.class, cb4.a);
        encoderConfig.registerEncoder(pf4.class, gv3.a);
    }

    /**
     * The argument is ignored; the result matches the no-argument constructor.
     */
    public DshHelper(Object ignored) {}

    /**
     * Reverses encode: DEFAULT Base64 to bytes, then Java deserialization. The object must be a
     * List or a ClassCastException is raised, and a null object fails at getClass. Elements that
     * are not Strings, null included, are dropped, so a stored ["a", 3, null, "b"] comes back as
     * ["a", "b"]. Every failure, checked or not, is rethrown unchanged through sneakyThrow.
     */
    @Override
    public List decode(String string) {
        try {
            Object readObject = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, 0))).readObject();
            readObject.getClass();
            Iterable iterable = (List) readObject;
            ArrayList arrayList = new ArrayList();
            for (Object item : iterable) {
                if (item instanceof String) {
                    arrayList.add(item);
                }
            }
            return arrayList;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * list must be non-null and its elements serializable, otherwise NotSerializableException is
     * rethrown unchanged. flush is needed before toByteArray because ObjectOutputStream buffers
     * block data. DEFAULT Base64 inserts line breaks, which decode's DEFAULT flags accept, so
     * encode and decode round-trip.
     */
    @Override
    public String encode(List list) {
        try {
            list.getClass();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(list);
            objectOutputStream.flush();
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Always throws; no statics object is ever returned.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Like getStatics, this always throws UnsupportedOperationException.
     */
    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Returns a new array holding source[offset] through source[offset + length - 1]; offset 2 and
     * length 3 over {0, 1, ..., 9} give {2, 3, 4}. A range outside source throws
     * IndexOutOfBoundsException, a negative length throws NegativeArraySizeException, and source
     * itself is left unchanged.
     */
    @Override
    public byte[] transform(int offset, int length, byte[] source) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers end a catch block with throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
