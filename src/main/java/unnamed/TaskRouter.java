/*
 * Runs one of several small jobs through invoke(). It reads taskId, casts the stored target to the
 * type that job needs, and returns that job's result. The jobs include picking a camera fps range,
 * fetching system services, building the camera2 quirk list, loading or creating an HMAC secret,
 * claiming a queued task, and building a diagnostics map. Both fields are final and set by a
 * constructor, so each instance always runs the same job. Some jobs also touch process-wide state:
 * the quirk settings cache, the evidence lock and the BackgroundProtection singleton.
 * buildDiagnostics is private and is reached only through id 18.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk;
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk;
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk;
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk;
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk;
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk;
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk;
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk;
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk;
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk;
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk;
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk;
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.FramedMuxSession;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Result;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * Runs one of several small tasks chosen by taskId when invoke() is called. What target must be
 * depends on taskId, and the wrong type fails with ClassCastException inside invoke(). Ids 0 to 28
 * have their own branches; any other id falls to the default branch, which expects a BooleanHolder.
 */
public final class TaskRouter implements Function0 {
    /**
     * Selects the switch branch in invoke(). It is fixed at construction, so one instance always
     * runs the same job.
     */
    public final int taskId;
    /**
     * The object the selected branch works on. Its runtime type is checked only by the cast inside
     * invoke(), not when it is stored.
     */
    public final Object target;

    /**
     * Builds a task-0 router whose target is the camera characteristics that invoke() searches for
     * an fps range. Only the first argument is kept.
     */
    public TaskRouter(CameraCharacteristicsAccess cameraInfo, AeFpsRangeLegacyQuirk quirk) {
        this.taskId = 0;
        this.target = cameraInfo;
    }

    /**
     * Builds a nested map with the keys app, device, manifest, voice and evidence. Each lookup
     * that can throw runs inside a try and is wrapped as a Result, and a failure becomes null, an
     * empty map or an empty list. So one failing source does not drop the whole report. Every read
     * of plugin.context checks for null first and ends the method with an exception instead of
     * going on.
     */
    private final Object buildDiagnostics() {
        DiagnosticsPlugin plugin = (DiagnosticsPlugin) this.target;
        Object result;
        // Any Throwable from the package lookup becomes a failure Result. packageInfo then ends up
        // null, so versionName and versionCode are reported as null rather than aborting.
        try {
            Context appContext = plugin.context;
            if (appContext == null) {
                // If the helper ever returned, the following throw null would raise
                // NullPointerException. Either way this branch never continues with a null
                // context.
                Objects2.throwUninitializedProperty("context");
                throw null;
            }
            PackageManager packageManager = appContext.getPackageManager();
            Context pluginContext = plugin.context;
            if (pluginContext != null) {
                result = Result.constructor_impl(packageManager.getPackageInfo(pluginContext.getPackageName(), 0));
            } else {
                Objects2.throwUninitializedProperty("context");
                throw null;
            }
        } catch (Throwable e) {
            result = Failures.createFailure(e);
        }
        // Turns the Result back into a value: a failure gives null, and success gives the
        // PackageInfo.
        PackageInfo packageInfo = (PackageInfo) (Result.isFailure_impl(result) ? null : result);
        String versionName = packageInfo != null ? packageInfo.versionName : null;
        Pair2 versionNamePair = new Pair2("versionName", versionName);
        Long versionCode = null;
        if (packageInfo != null) {
            // From API 28 (P) the long version code is read. Older releases only have the int
            // versionCode, which is widened to long.
            versionCode = Long.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? packageInfo.getLongVersionCode()
                : packageInfo.versionCode);
        }
        Pair2 versionCodePair = new Pair2("versionCode", versionCode);
        Context nativeContext = plugin.context;
        if (nativeContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        String nativeDir = nativeContext.getApplicationInfo().nativeLibraryDir;
        // Only the last path segment of the native library directory is kept. For example, a
        // directory ending in lib/arm64 is reported as "arm64".
        String nativeLibName = nativeDir != null ? new File(nativeDir).getName() : null;
        Map appMap = MapUtils.mapOf(versionNamePair, versionCodePair, new Pair2("abi", nativeLibName));
        Pair2 appPair = new Pair2("app", appMap);
        // The MemoryInfo is created before the try. If getMemoryInfo throws, totalMem keeps its
        // default of 0 and memoryMb later reports 0 instead of failing.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        try {
            Context ctx = plugin.context;
            if (ctx == null) {
                Objects2.throwUninitializedProperty("context");
                throw null;
            }
            Object service = ctx.getSystemService("activity");
            // getClass() here works as a null check. A null service throws NullPointerException,
            // which the surrounding catch turns into a discarded failure.
            service.getClass();
            ((ActivityManager) service).getMemoryInfo(memInfo);
            // The Result is not kept. Only the side effect of filling memInfo matters.
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Failures.createFailure(e);
        }
        String manufacturer = Build.MANUFACTURER;
        Pair2 manufacturerPair = new Pair2("manufacturer", manufacturer);
        String brand = Build.BRAND;
        Pair2 brandPair = new Pair2("brand", brand);
        String model = Build.MODEL;
        Pair2 modelPair = new Pair2("model", model);
        String versionRelease = Build.VERSION.RELEASE;
        Pair2 versionPair = new Pair2("android", versionRelease);
        Integer sdkInt = Integer.valueOf(Build.VERSION.SDK_INT);
        Pair2 sdkPair = new Pair2("sdkInt", sdkInt);
        String[] abis = Build.SUPPORTED_ABIS;
        // Null check on the ABI array. This one is outside any try, so a NullPointerException here
        // leaves buildDiagnostics.
        abis.getClass();
        List abiList = kotlin.collections.ArraysKt.toList(abis);
        Pair2 abisPair = new Pair2("abis", abiList);
        // Bytes are divided by 1048576 (1024 × 1024) with integer division, which truncates. For
        // example, 3,900,000,000 bytes gives 3719 MB.
        Long memoryMb = Long.valueOf(memInfo.totalMem / 1048576);
        Pair2 memoryPair = new Pair2("memoryMb", memoryMb);
        Context accessContext = plugin.context;
        if (accessContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        // Usable space of the app's files directory, converted to MB with the same truncating
        // division. This read is not guarded, so an exception propagates.
        Long usableSpaceMb = Long.valueOf(accessContext.getFilesDir().getUsableSpace() / 1048576);
        Pair2 usableSpacePair = new Pair2("freeStorageMb", usableSpaceMb);
        Context resourceContext = plugin.context;
        if (resourceContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        DisplayMetrics displayMetrics = resourceContext.getResources().getDisplayMetrics();
        Integer widthPx = Integer.valueOf(displayMetrics.widthPixels);
        Pair2 widthPair = new Pair2("widthPx", widthPx);
        Integer heightPx = Integer.valueOf(displayMetrics.heightPixels);
        Pair2 heightPair = new Pair2("heightPx", heightPx);
        Float density = Float.valueOf(displayMetrics.density);
        Pair2 densityPair = new Pair2("density", density);
        Integer dpi = Integer.valueOf(displayMetrics.densityDpi);
        Pair2 dpiPair = new Pair2("densityDpi", dpi);
        Context configContext = plugin.context;
        if (configContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        // Pixel size, density and densityDpi come from the resources' DisplayMetrics, and
        // fontScale comes from the current Configuration.
        Pair2[] displayPairs = {
            widthPair,
            heightPair,
            densityPair,
            dpiPair,
            new Pair2("fontScale", Float.valueOf(configContext.getResources().getConfiguration().fontScale))
        };
        Map displayMap = MapUtils.mapOf(displayPairs);
        Pair2 displayPair = new Pair2("display", displayMap);
        // Nine device entries, which become the map under "device".
        Pair2[] deviceDetails = {
            manufacturerPair,
            brandPair,
            modelPair,
            versionPair,
            sdkPair,
            abisPair,
            memoryPair,
            usableSpacePair,
            displayPair
        };
        Map deviceMap = MapUtils.mapOf(deviceDetails);
        Pair2 devicePair = new Pair2("device", deviceMap);
        Object manifestResult;
        // The runtime config load is wrapped like the package lookup. Any failure leaves json
        // null, and the manifest section becomes an empty map.
        try {
            Context mgrContext = plugin.context;
            if (mgrContext != null) {
                manifestResult = Result.constructor_impl(RuntimeConfig.load(mgrContext).json);
            } else {
                Objects2.throwUninitializedProperty("context");
                throw null;
            }
        } catch (Throwable e) {
            manifestResult = Failures.createFailure(e);
        }
        JSONObject json = (JSONObject) (Result.isFailure_impl(manifestResult) ? null : manifestResult);
        Object manifestInfo;
        if (json == null) {
            manifestInfo = MapsKt.emptyMap();
        } else {
            // The nested "entries" object may be absent. In that case optJSONObject gives null and
            // the file count stays null.
            JSONObject entries = json.optJSONObject("entries");
            String runtimeVer = JsonUtils.stringOrNull(json, "runtimeVersion");
            Pair2 runtimeVerPair = new Pair2("runtimeVersion", runtimeVer);
            String abi = JsonUtils.stringOrNull(json, "abi");
            Pair2 abiPair = new Pair2("abi", abi);
            String dshVer = JsonUtils.stringOrNull(json, "dshVersion");
            Pair2 dshVerPair = new Pair2("dshVersion", dshVer);
            String nodeVer = JsonUtils.stringOrNull(json, "nodeVersion");
            Pair2 nodeVerPair = new Pair2("nodeVersion", nodeVer);
            String pnpmVer = JsonUtils.stringOrNull(json, "pnpmVersion");
            Pair2 pnpmVerPair = new Pair2("pnpmVersion", pnpmVer);
            String ubuntuVer = JsonUtils.stringOrNull(json, "ubuntuVersion");
            Pair2 ubuntuVerPair = new Pair2("ubuntuVersion", ubuntuVer);
            String prootVer = JsonUtils.stringOrNull(json, "prootVersion");
            Pair2 prootVerPair = new Pair2("prootVersion", prootVer);
            // A default of -1 marks a missing or non-numeric value. Anything below 0 becomes null,
            // while a real 0 is kept. For example, a missing rootfsBytes gives -1, which is
            // reported as null and later dropped.
            Long rootfsBytes = Long.valueOf(json.optLong("rootfsBytes", -1));
            Pair2 rootfsBytesPair = new Pair2("rootfsBytes", rootfsBytes.longValue() >= 0 ? rootfsBytes : null);
            Long uncompressedBytes = Long.valueOf(json.optLong("uncompressedBytes", -1));
            Pair2 uncompressedBytesPair = new Pair2("uncompressedBytes", uncompressedBytes.longValue() >= 0 ? uncompressedBytes : null);
            Long fileCount = null;
            if (entries != null) {
                // The file count comes from the "file" key inside "entries" and is kept only when
                // it is 0 or more.
                Long l = Long.valueOf(entries.optLong("file", -1));
                if (l.longValue() >= 0) {
                    fileCount = l;
                }
            }
            Pair2 fileCountPair = new Pair2("files", fileCount);
            Pair2[] manifestPairs = {
                runtimeVerPair,
                abiPair,
                dshVerPair,
                nodeVerPair,
                pnpmVerPair,
                ubuntuVerPair,
                prootVerPair,
                rootfsBytesPair,
                uncompressedBytesPair,
                fileCountPair
            };
            Map manifestMap = MapUtils.mapOf(manifestPairs);
            // Drop manifest fields that are absent
            Map filtered = new LinkedHashMap();
            // Copies only the entries with non-null values into a LinkedHashMap, keeping the
            // iteration order. A manifest where every field is missing ends up as an empty map,
            // the same as a failed load.
            Iterator iter = manifestMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry kv = (Map.Entry) iter.next();
                if (kv.getValue() != null) {
                    filtered.put(kv.getKey(), kv.getValue());
                }
            }
            manifestInfo = filtered;
        }
        Pair2 manifestPair = new Pair2("manifest", manifestInfo);
        Context prefsContext = plugin.context;
        if (prefsContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        // Environment detection runs outside any try. An exception from it or from the later
        // VoiceDiagnostics calls leaves buildDiagnostics.
        VoiceEnvironment env = VoiceDiagnostics.detectEnvironment(prefsContext);
        Object serviceResult;
        try {
            PackageManager pm = prefsContext.getPackageManager();
            Intent intent = new Intent("android.speech.RecognitionService");
            // Lists the services that can handle the RecognitionService intent action. This is the
            // set of speech recognizers visible to this app.
            List services = pm.queryIntentServices(intent, 0);
            services.getClass();
            ArrayList compNames = new ArrayList();
            Iterator iter2 = services.iterator();
            while (iter2.hasNext()) {
                ResolveInfo info = (ResolveInfo) iter2.next();
                ServiceInfo svcInfo = info.serviceInfo;
                String nameObj = null;
                // A ResolveInfo without serviceInfo adds nothing. Each service is otherwise named
                // by its flattened component name, passed through StringUtils.truncate with a
                // limit of 256.
                if (svcInfo != null) {
                    ComponentName cn = new ComponentName(svcInfo.packageName, svcInfo.name);
                    String flat = cn.flattenToString();
                    flat.getClass();
                    nameObj = StringUtils.truncate(256, flat);
                }
                if (nameObj != null) {
                    compNames.add(nameObj);
                }
            }
            // Duplicates are removed, the names are sorted and at most 16 are kept. For example,
            // 20 names with 2 duplicates become 18 distinct sorted names, of which the first 16
            // are reported.
            serviceResult = Result.constructor_impl(CollectionUtils.take(
                CollectionUtils.toList(CollectionUtils.sorted(CollectionUtils.distinct(compNames))), 16));
        } catch (Throwable e) {
            serviceResult = Failures.createFailure(e);
        }
        List emptyList = EmptyList.INSTANCE;
        // A failed service query gives an empty list instead of an error.
        Object serviceNames = Result.isFailure_impl(serviceResult) ? emptyList : serviceResult;
        LinkedHashMap voiceMap = env.toParameters();
        Boolean unreliable = VoiceDiagnostics.isSystemUnreliable(prefsContext, env);
        Pair2 unreliablePair = new Pair2("systemUnreliable", unreliable);
        Pair2 servicesPair = new Pair2("visibleServices", (List) serviceNames);
        List failures = VoiceDiagnostics.recentFailures(prefsContext);
        Pair2 failuresPair = new Pair2("recentFailures", failures);
        // Always reported as false by this method.
        Boolean probed = Boolean.FALSE;
        Pair2 probePair = new Pair2("onDeviceFactoryProbed", probed);
        Pair2[] voiceDetails = {unreliablePair, servicesPair, failuresPair, probePair};
        Map voiceInfoMap = MapUtils.mapOf(voiceDetails);
        // The detected environment parameters and the four voice entries are combined into the
        // single "voice" map.
        Map combinedVoice = MapUtils.merge(voiceMap, voiceInfoMap);
        Pair2 voicePair = new Pair2("voice", combinedVoice);
        Object evidenceLock = DiagnosticEvidence.evidenceLock;
        Context evidenceContext = plugin.context;
        if (evidenceContext == null) {
            Objects2.throwUninitializedProperty("context");
            throw null;
        }
        Map evidenceMap;
        // Reads the stored evidence while holding the shared evidence lock. readEntries also
        // records into availability whether each source could be read.
        synchronized (DiagnosticEvidence.evidenceLock) {
            Map availability = new LinkedHashMap();
            List appErrors = DiagnosticEvidence.readEntries(availability, evidenceContext, "appErrors");
            List stages = DiagnosticEvidence.readEntries(availability, evidenceContext, "voiceStages");
            List exits = emptyList;
            // ApplicationExitInfo exists only from API 30 (R). Older releases get "unsupported"
            // and an empty exit list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                availability.put("processExits", "unsupported");
            } else {
                Object exitResult;
                try {
                    Object mgr = evidenceContext.getSystemService("activity");
                    mgr.getClass();
                    // The exit query is inside a try. Any failure marks processExits "unavailable"
                    // and reports an empty list.
                    Iterable allExits = ApiCompat.historicalExitReasons((ActivityManager) mgr, evidenceContext.getPackageName());
                    allExits.getClass();
                    ArrayList ownExits = new ArrayList();
                    for (Object exit : allExits) {
                        ApplicationExitInfo exitInfo = (ApplicationExitInfo) exit;
                        // Keeps only the exit records whose package uid matches this app's uid.
                        if (exitInfo.getPackageUid() == evidenceContext.getApplicationInfo().uid) {
                            ownExits.add(exit);
                        }
                    }
                    // At most 8 matching records are kept, in the order the query returned them.
                    Iterable recentExits = CollectionUtils.take(ownExits, 8);
                    ArrayList exitMaps = new ArrayList(CollectionUtils.sizeOrDefault(recentExits));
                    Iterator exitIterator = recentExits.iterator();
                    while (exitIterator.hasNext()) {
                        ApplicationExitInfo exitInfo = (ApplicationExitInfo) exitIterator.next();
                        Long at = Long.valueOf(exitInfo.getTimestamp());
                        Pair2 atPair = new Pair2("at", at);
                        Integer reason = Integer.valueOf(exitInfo.getReason());
                        Pair2 reasonPair = new Pair2("reason", reason);
                        Integer exitStatus = Integer.valueOf(exitInfo.getStatus());
                        Pair2 statusPair = new Pair2("status", exitStatus);
                        Integer importance = Integer.valueOf(exitInfo.getImportance());
                        Pair2 importancePair = new Pair2("importance", importance);
                        // getPss and getRss return long values, boxed here and reported in kB as
                        // the key names say.
                        Long pss = exitInfo.getPss();
                        Pair2 pssPair = new Pair2("pssKb", pss);
                        Long rss = exitInfo.getRss();
                        Pair2 rssPair = new Pair2("rssKb", rss);
                        Pair2[] exitDetails = {atPair, reasonPair, statusPair, importancePair, pssPair, rssPair};
                        exitMaps.add(MapUtils.mapOf(exitDetails));
                    }
                    exitResult = Result.constructor_impl(exitMaps);
                } catch (Throwable e) {
                    exitResult = Result.constructor_impl(new Result.Failure(e));
                }
                // "available" only when the whole exit query and mapping succeeded, "unavailable"
                // otherwise.
                availability.put("processExits", Result.isSuccess_impl(exitResult) ? "available" : "unavailable");
                List noExits = EmptyList.INSTANCE;
                exits = (List) (Result.isFailure_impl(exitResult) ? noExits : exitResult);
            }
            Pair2 errorsPair = new Pair2("appErrors", appErrors);
            Pair2 stagesPair = new Pair2("voiceStages", stages);
            Pair2 exitsPair = new Pair2("processExits", exits);
            Pair2 availabilityPair = new Pair2("availability", availability);
            // The limits 40 and 65536 are reported as fixed numbers. This method does not apply
            // them to the entries it reads.
            Pair2 maxEntriesPair = new Pair2("maxEntries", 40);
            Pair2 maxBytesPair = new Pair2("maxBytes", 65536);
            Pair2[] limitsDetails = {maxEntriesPair, maxBytesPair};
            Map limitsMap = MapUtils.mapOf(limitsDetails);
            Pair2 limitsPair = new Pair2("limits", limitsMap);
            Pair2[] evidenceDetails = {errorsPair, stagesPair, exitsPair, availabilityPair, limitsPair};
            evidenceMap = MapUtils.mapOf(evidenceDetails);
        }
        Pair2 evidencePair = new Pair2("evidence", evidenceMap);
        // The top-level report, with the five sections built above.
        return MapUtils.mapOf(appPair, devicePair, manifestPair, voicePair, evidencePair);
    }

    @Override
    public final Object invoke() {
        int id = this.taskId;
        switch (id) {
            case 0: {
                CameraCharacteristicsAccess cameraInfo = (CameraCharacteristicsAccess) this.target;
                // Lists the AE target fps ranges the camera advertises.
                CameraCharacteristics.Key characteristicsKey = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
                characteristicsKey.getClass();
                // If the key is missing, ranges is null and the branch returns null.
                Range[] ranges = (Range[]) ((CameraCharacteristicsAccess) cameraInfo).get(characteristicsKey);
                Range minRange = null;
                // Pick the 30 fps range with the lowest minimum; values of 1000 and above are scaled down
                if (ranges != null && ranges.length != 0) {
                    int j = 0;
                    int size = ranges.length;
                    while (j < size) {
                        Range<?> range = ranges[j];
                        Integer upper = (Integer) range.getUpper();
                        Integer lower = (Integer) range.getLower();
                        // Upper and lower bounds are scaled independently. For example, [15000,
                        // 30000] becomes [15, 30], and [15, 30000] also becomes [15, 30].
                        if (((Number) range.getUpper()).intValue() >= 1000) {
                            upper = ((Number) range.getUpper()).intValue() / 1000;
                        }
                        if (((Number) range.getLower()).intValue() >= 1000) {
                            lower = ((Number) range.getLower()).intValue() / 1000;
                        }
                        Range<Integer> candidate = new Range<>(lower, upper);
                        Integer maxFps = (Integer) candidate.getUpper();
                        if (maxFps != null) {
                            // Only ranges whose scaled upper bound is exactly 30 are candidates.
                            // If none qualify, null is returned.
                            if (maxFps.intValue() == 30) {
                                // The comparison is strict, so among equal minimums the first one
                                // found wins. For example, [15000, 30000], [30, 30] and [24, 30]
                                // give [15, 30].
                                if (minRange == null || ((Number) candidate.getLower()).intValue() < ((Number) minRange.getLower()).intValue()) {
                                    minRange = candidate;
                                }
                            }
                        }
                        j++;
                    }
                }
                return minRange;
            }
            case 1: {
                // Looks up the location service on the controller's context.
                Context locationControllerContext = ((BackgroundLocationController) this.target).context;
                Object locationService = locationControllerContext.getSystemService("location");
                // A null service fails here with NullPointerException instead of returning null.
                locationService.getClass();
                return (LocationManager) locationService;
            }
            case 5: {
                CamcorderProfileResolutionQuirk quirk = (CamcorderProfileResolutionQuirk) this.target;
                // If the call returns a null array, the branch returns an empty list instead of
                // null.
                Size[] sizes = quirk.a.a(34);
                List sizeList = sizes != null ? Arrays.asList(sizes) : null;
                if (sizeList == null) {
                    sizeList = EmptyList.INSTANCE;
                }
                // The list is logged under the tag CXCP only when AppLogger allows it. The return
                // value does not depend on logging.
                if (AppLogger.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "supportedResolutions = " + sizeList);
                }
                return sizeList;
            }
            case 8: {
                // Builds the list of camera2 quirks for one camera. Each quirk class is passed to
                // quirksProvider.isEnabled together with a device-based default computed here, and
                // the settings decide the final answer. Quirks are added in a fixed order.
                CameraQuirks resumableJob = (CameraQuirks) this.target;
                SharedCache cacheProvider = SharedCache.INSTANCE;
                cacheProvider.getClass();

                ImmutableQuirks2 quirksProvider;
                try {
                    // Reads the current quirk settings from the shared cache. An ErrorState is
                    // replaced by a CompletedFuture, and any other state is wrapped as an
                    // already-completed future.
                    SettingsObservable registryCache = cacheProvider.registry;
                    Object state = ((AtomicReference) registryCache.state).get();
                    Future quirksFuture = state instanceof ErrorState ? new CompletedFuture(1, null) : FutureUtils.completed(state);
                    quirksProvider = (ImmutableQuirks2) quirksFuture.get();
                } catch (ExecutionException | InterruptedException e) {
                    // get() declares checked exceptions. They are rethrown as AssertionError, so
                    // they leave invoke() unchecked.
                    throw new AssertionError("Unexpected error in QuirkSettings StateObservable", e);
                }

                // If the settings resolved to null, this null check throws before any quirk is
                // evaluated.
                quirksProvider.getClass();
                ArrayList quirkList = new ArrayList<>();

                CameraCharacteristicsAccess cameraInfo = resumableJob.cameraInfo;
                LockHolder finalLock;
                // Without camera metadata, none of the quirks can be checked. That path logs an
                // error and returns an empty holder.
                if (cameraInfo != null) {
                    CameraCharacteristicsAccess.helper.getClass();
                    if (quirksProvider.isEnabled(AeFpsRangeLegacyQuirk.class, CameraInfoHelper.isLegacyDevice(cameraInfo))) {
                        AeFpsRangeLegacyQuirk aeFpsQuirk = new AeFpsRangeLegacyQuirk(cameraInfo);
                        quirkList.add(aeFpsQuirk);
                    }

                    String manufacturer = Build.MANUFACTURER;
                    manufacturer.getClass();

                    boolean isSamsungFacing = false;
                    // Matches when either the manufacturer or the brand equals the name, ignoring
                    // case.
                    if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                        // The match applies only below API 33 (TIRAMISU) and only when LENS_FACING
                        // is 0, which is LENS_FACING_FRONT.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            CameraCharacteristics.Key<Integer> key1 = CameraCharacteristics.LENS_FACING;
                            key1.getClass();
                            Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key1);
                            isSamsungFacing = facing != null && facing.intValue() == 0;
                        } else {
                            isSamsungFacing = false;
                        }
                    }

                    if (quirksProvider.isEnabled(AfRegionFlipHorizontallyQuirk.class, isSamsungFacing)) {
                        AfRegionFlipHorizontallyQuirk afQuirk = new AfRegionFlipHorizontallyQuirk();
                        quirkList.add(afQuirk);
                    }

                    CameraInfoHelper.isLegacyDevice(cameraInfo);
                    // The device default is false here, so this quirk is added only when the
                    // settings enable it.
                    if (quirksProvider.isEnabled(AspectRatioLegacyApi21Quirk.class, false)) {
                        AspectRatioLegacyApi21Quirk aspectQuirk = new AspectRatioLegacyApi21Quirk();
                        quirkList.add(aspectQuirk);
                    }

                    if (quirksProvider.isEnabled(CamcorderProfileResolutionQuirk.class, CameraInfoHelper.isLegacyDevice(cameraInfo))) {
                        // This quirk is built from the job's stream configuration map.
                        CamcorderProfileResolutionQuirk camcorderQuirk = new CamcorderProfileResolutionQuirk(resumableJob.streamConfigurationMap);
                        quirkList.add(camcorderQuirk);
                    }

                    boolean isNoResponseModel = false;
                    List noResponseList = CameraNoResponseWhenEnablingFlashQuirk.a;
                    String model = Build.MODEL;
                    model.getClass();
                    // Upper-casing with Locale.ROOT keeps the match the same whatever the device
                    // locale is.
                    String upperModel = model.toUpperCase(Locale.ROOT);
                    upperModel.getClass();
                    if (noResponseList.contains(upperModel)) {
                        CameraCharacteristics.Key<Integer> key2 = CameraCharacteristics.LENS_FACING;
                        key2.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key2);
                        // LENS_FACING 1 is LENS_FACING_BACK, so only the rear camera of a listed
                        // model counts.
                        isNoResponseModel = facing != null && facing.intValue() == 1;
                    }
                    boolean isNoResponsePresent = isNoResponseModel;
                    if (quirksProvider.isEnabled(CameraNoResponseWhenEnablingFlashQuirk.class, isNoResponsePresent)) {
                        CameraNoResponseWhenEnablingFlashQuirk noResponseQuirk = new CameraNoResponseWhenEnablingFlashQuirk();
                        quirkList.add(noResponseQuirk);
                    }

                    if (quirksProvider.isEnabled(CaptureSessionStuckQuirk.class, false)) {
                        CaptureSessionStuckQuirk captureStuckQuirk = new CaptureSessionStuckQuirk();
                        quirkList.add(captureStuckQuirk);
                    }

                    // The default is true on every device, so only the settings can leave this
                    // quirk out.
                    if (quirksProvider.isEnabled(CloseCaptureSessionOnVideoQuirk.class, true)) {
                        CloseCaptureSessionOnVideoQuirk closeSessionQuirk = new CloseCaptureSessionOnVideoQuirk();
                        quirkList.add(closeSessionQuirk);
                    }

                    if (quirksProvider.isEnabled(ConfigureSurfaceToSecondarySessionFailQuirk.class, CameraInfoHelper.isLegacyDevice(cameraInfo))) {
                        ConfigureSurfaceToSecondarySessionFailQuirk surfaceConfigQuirk = new ConfigureSurfaceToSecondarySessionFailQuirk();
                        quirkList.add(surfaceConfigQuirk);
                    }

                    // Also defaults to true on every device.
                    if (quirksProvider.isEnabled(FinalizeSessionOnCloseQuirk.class, true)) {
                        FinalizeSessionOnCloseQuirk finalizeQuirk = new FinalizeSessionOnCloseQuirk();
                        quirkList.add(finalizeQuirk);
                    }

                    // The first matching model decides
                    boolean isFlashTooSlowModel = false;
                    for (Object slowModelPatt : FlashTooSlowQuirk.a) {
                        String modelCheck = Build.MODEL;
                        modelCheck.getClass();
                        String upperModelCheck = modelCheck.toUpperCase(Locale.ROOT);
                        upperModelCheck.getClass();
                        // Prefix match against the upper-cased model. A hit decides the flag from
                        // the lens facing and stops the loop, even if that lens is not the rear
                        // one.
                        if (StringUtils.startsWith(upperModelCheck, (String) slowModelPatt, false)) {
                            CameraCharacteristics.Key<Integer> key3 = CameraCharacteristics.LENS_FACING;
                            key3.getClass();
                            Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key3);
                            isFlashTooSlowModel = facing != null && facing.intValue() == 1;
                            break;
                        }
                    }
                    if (quirksProvider.isEnabled(FlashTooSlowQuirk.class, isFlashTooSlowModel)) {
                        FlashTooSlowQuirk flashQuirk = new FlashTooSlowQuirk();
                        quirkList.add(flashQuirk);
                    }

                    boolean isAutoFlashModel = false;
                    List autoFlashList = ImageCaptureFailWithAutoFlashQuirk.a;
                    model = Build.MODEL;
                    model.getClass();
                    String lowerModel = model.toLowerCase(Locale.ROOT);
                    lowerModel.getClass();
                    // Exact match on the lower-cased model, counted only for the front camera
                    // (facing 0).
                    if (autoFlashList.contains(lowerModel)) {
                        CameraCharacteristics.Key<Integer> key4 = CameraCharacteristics.LENS_FACING;
                        key4.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key4);
                        isAutoFlashModel = facing != null && facing.intValue() == 0;
                    }
                    boolean isAutoFlashPresent = isAutoFlashModel;
                    if (quirksProvider.isEnabled(ImageCaptureFailWithAutoFlashQuirk.class, isAutoFlashPresent)) {
                        ImageCaptureFailWithAutoFlashQuirk autoFlashQuirk = new ImageCaptureFailWithAutoFlashQuirk();
                        quirkList.add(autoFlashQuirk);
                    }

                    boolean notFireB = false;
                    List flashNotFireGroupB = ImageCaptureFlashNotFireQuirk.b;
                    lowerModel = model.toLowerCase(Locale.ROOT);
                    lowerModel.getClass();
                    // The second model list counts only for the front camera.
                    if (flashNotFireGroupB.contains(lowerModel)) {
                        CameraCharacteristics.Key<Integer> key5 = CameraCharacteristics.LENS_FACING;
                        key5.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key5);
                        notFireB = facing != null && facing.intValue() == 0;
                    }

                    boolean notFireA;
                    List flashNotFireGroupA = ImageCaptureFlashNotFireQuirk.a;
                    lowerModel = model.toLowerCase(Locale.ROOT);
                    lowerModel.getClass();
                    // A model in the first list counts for every lens. The flag is true when
                    // either list matches.
                    notFireA = flashNotFireGroupA.contains(lowerModel);

                    boolean isFlashNotFireModel = notFireB || notFireA;
                    if (quirksProvider.isEnabled(ImageCaptureFlashNotFireQuirk.class, isFlashNotFireModel)) {
                        ImageCaptureFlashNotFireQuirk flashNotFireQuirk = new ImageCaptureFlashNotFireQuirk();
                        quirkList.add(flashNotFireQuirk);
                    }

                    boolean washedOutRear = false;
                    List washedOutList = ImageCaptureWashedOutImageQuirk.a;
                    upperModel = model.toUpperCase(Locale.ROOT);
                    upperModel.getClass();
                    // Exact match on the upper-cased model, limited to the rear camera.
                    if (washedOutList.contains(upperModel)) {
                        CameraCharacteristics.Key<Integer> key6 = CameraCharacteristics.LENS_FACING;
                        key6.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key6);
                        washedOutRear = facing != null && facing.intValue() == 1;
                    }
                    boolean isWashedOutModel = washedOutRear;
                    if (quirksProvider.isEnabled(ImageCaptureWashedOutImageQuirk.class, isWashedOutModel)) {
                        ImageCaptureWashedOutImageQuirk washedOutQuirk = new ImageCaptureWashedOutImageQuirk();
                        quirkList.add(washedOutQuirk);
                    }

                    boolean lowFlashRear = false;
                    List underExposeList = ImageCaptureWithFlashUnderexposureQuirk.a;
                    lowerModel = model.toLowerCase(Locale.ROOT);
                    lowerModel.getClass();
                    // Exact match on the lower-cased model, limited to the rear camera.
                    if (underExposeList.contains(lowerModel)) {
                        CameraCharacteristics.Key<Integer> key7 = CameraCharacteristics.LENS_FACING;
                        key7.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key7);
                        lowFlashRear = facing != null && facing.intValue() == 1;
                    }
                    boolean isLowFlashRearModel = lowFlashRear;
                    if (quirksProvider.isEnabled(ImageCaptureWithFlashUnderexposureQuirk.class, isLowFlashRearModel)) {
                        ImageCaptureWithFlashUnderexposureQuirk lowFlashQuirk = new ImageCaptureWithFlashUnderexposureQuirk();
                        quirkList.add(lowFlashQuirk);
                    }

                    List corruptJpegList = JpegHalCorruptImageQuirk.a;
                    String device = Build.DEVICE;
                    device.getClass();
                    String lowerDevice = device.toLowerCase(Locale.ROOT);
                    lowerDevice.getClass();
                    // This check uses Build.DEVICE rather than Build.MODEL and does not depend on
                    // the lens.
                    boolean isCorruptJpegDevice = corruptJpegList.contains(lowerDevice);
                    if (quirksProvider.isEnabled(JpegHalCorruptImageQuirk.class, isCorruptJpegDevice)) {
                        JpegHalCorruptImageQuirk corruptHalQuirk = new JpegHalCorruptImageQuirk();
                        quirkList.add(corruptHalQuirk);
                    }

                    JpegCaptureDownsizingQuirk jpegQuirk = JpegCaptureDownsizingQuirk.a;
                    Set jpegDownsizePool = JpegCaptureDownsizingQuirk.b;
                    lowerModel = model.toLowerCase(Locale.ROOT);
                    lowerModel.getClass();
                    boolean isJpegDownsizeModel = false;
                    // The lower-cased model must be in the set and the lens must face front for
                    // the device default to be true.
                    if (jpegDownsizePool.contains(lowerModel)) {
                        CameraCharacteristics.Key<Integer> key8 = CameraCharacteristics.LENS_FACING;
                        key8.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key8);
                        isJpegDownsizeModel = facing != null && facing.intValue() == 0;
                    }
                    boolean isDownsizeJpegPresent = isJpegDownsizeModel;
                    if (quirksProvider.isEnabled(JpegCaptureDownsizingQuirk.class, isDownsizeJpegPresent)) {
                        // Adds the instance read above instead of constructing a new one.
                        quirkList.add(jpegQuirk);
                    }

                    CameraCharacteristicsAccess.helper.getClass();
                    // The default is the camera's legacy-device check alone.
                    boolean isOutputRotateModel = CameraInfoHelper.isLegacyDevice(cameraInfo);
                    if (quirksProvider.isEnabled(PreviewOrientationIncorrectQuirk.class, isOutputRotateModel)) {
                        PreviewOrientationIncorrectQuirk orientationQuirk = new PreviewOrientationIncorrectQuirk();
                        quirkList.add(orientationQuirk);
                    }

                    if (quirksProvider.isEnabled(TextureViewIsClosedQuirk.class, false)) {
                        TextureViewIsClosedQuirk textureQuirk = new TextureViewIsClosedQuirk();
                        quirkList.add(textureQuirk);
                    }

                    // The first matching model decides
                    boolean isTorchModel = false;
                    ArrayList torchModels = TorchFlashRequiredFor3aUpdateQuirk.a;
                    for (Object modelPatt : torchModels) {
                        String modelCheck = Build.MODEL;
                        modelCheck.getClass();
                        String upperModelCheck = modelCheck.toUpperCase(Locale.ROOT);
                        upperModelCheck.getClass();
                        // Unlike the slow-flash loop, this is an exact, case-sensitive equals
                        // against the upper-cased model, and it applies to the front lens.
                        if (upperModelCheck.equals((String) modelPatt)) {
                            CameraCharacteristics.Key<Integer> key9 = CameraCharacteristics.LENS_FACING;
                            key9.getClass();
                            Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key9);
                            isTorchModel = facing != null && facing.intValue() == 0;
                            break;
                        }
                    }
                    if (quirksProvider.isEnabled(TorchFlashRequiredFor3aUpdateQuirk.class, isTorchModel)) {
                        TorchFlashRequiredFor3aUpdateQuirk torchQuirk = new TorchFlashRequiredFor3aUpdateQuirk();
                        quirkList.add(torchQuirk);
                    }

                    boolean isYuvShiftModel = false;
                    if (manufacturer.equalsIgnoreCase("Motorola") || Build.BRAND.equalsIgnoreCase("Motorola")) {
                        isYuvShiftModel = "MotoG3".equalsIgnoreCase(Build.MODEL);
                    }
                    // The do-while(false) runs once and is used for early exit. Each check runs
                    // only while the flag is still false, and the first true result stops the
                    // chain.
                    do {
                        if (isYuvShiftModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isYuvShiftModel = "SM-G532F".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isYuvShiftModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isYuvShiftModel = "SM-J700F".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isYuvShiftModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isYuvShiftModel = "SM-A920F".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isYuvShiftModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isYuvShiftModel = "SM-J415F".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isYuvShiftModel) break;
                        if (manufacturer.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                            isYuvShiftModel = "Mi A1".equalsIgnoreCase(Build.MODEL);
                        }
                    } while (false);

                    if (quirksProvider.isEnabled(YuvImageOnePixelShiftQuirk.class, isYuvShiftModel)) {
                        YuvImageOnePixelShiftQuirk shiftQuirk = new YuvImageOnePixelShiftQuirk();
                        quirkList.add(shiftQuirk);
                    }

                    boolean isStretchModel = false;
                    do {
                        // The same one-pass chain: the first manufacturer-and-model pair that
                        // matches sets the flag.
                        if (manufacturer.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Huawei")) {
                            isStretchModel = "HUAWEI ALE-L04".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isStretchModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isStretchModel = "sm-j320f".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isStretchModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isStretchModel = "sm-j700f".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isStretchModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isStretchModel = "sm-j111f".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isStretchModel) break;
                        if (manufacturer.equalsIgnoreCase("Oppo") || Build.BRAND.equalsIgnoreCase("Oppo")) {
                            isStretchModel = "A37F".equalsIgnoreCase(Build.MODEL);
                        }
                        if (isStretchModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isStretchModel = "sm-j510fn".equalsIgnoreCase(Build.MODEL);
                        }
                    } while (false);

                    if (quirksProvider.isEnabled(PreviewStretchWhenVideoCaptureIsBoundQuirk.class, isStretchModel)) {
                        PreviewStretchWhenVideoCaptureIsBoundQuirk stretchQuirk = new PreviewStretchWhenVideoCaptureIsBoundQuirk();
                        quirkList.add(stretchQuirk);
                    }

                    // Applies to every device whose manufacturer or brand matches, whatever the
                    // model or lens.
                    boolean isHuawei = manufacturer.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Huawei");
                    if (quirksProvider.isEnabled(PreviewDelayWhenVideoCaptureIsBoundQuirk.class, isHuawei)) {
                        PreviewDelayWhenVideoCaptureIsBoundQuirk delayQuirk = new PreviewDelayWhenVideoCaptureIsBoundQuirk();
                        quirkList.add(delayQuirk);
                    }

                    boolean isSuccessiveFailModel = false;
                    // The manufacturer must match and the camera must also be a legacy device.
                    if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                        CameraCharacteristicsAccess.helper.getClass();
                        isSuccessiveFailModel = CameraInfoHelper.isLegacyDevice(cameraInfo);
                    }
                    if (quirksProvider.isEnabled(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk.class, isSuccessiveFailModel)) {
                        QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk successiveQuirk = new QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk();
                        quirkList.add(successiveQuirk);
                    }

                    boolean isMonoVideoModel = false;
                    // Checks run in order and stop at the first hit. The four DeviceModels lists
                    // come first, then one model that counts only on API 29, then brand-specific
                    // model and device names, and finally DeviceChecks.isUnsupportedHardware().
                    do {
                        if (DeviceModels.matchesBrandList() || DeviceModels.matchesModelList()
                                || DeviceModels.matchesProductList() || DeviceModels.matchesDeviceList()) {
                            isMonoVideoModel = true;
                            break;
                        }
                        // Here model still holds Build.MODEL from the earlier reassignment. This
                        // case counts only on API 29 (Q) exactly.
                        if ("pixel 4 xl".equalsIgnoreCase(model) && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            isMonoVideoModel = true;
                            break;
                        }
                        if (manufacturer.equalsIgnoreCase("Motorola") || Build.BRAND.equalsIgnoreCase("Motorola")) {
                            isMonoVideoModel = "moto e13".equalsIgnoreCase(model);
                        }
                        if (isMonoVideoModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            device = Build.DEVICE;
                            isMonoVideoModel = "gta8".equalsIgnoreCase(device) || "gta8wifi".equalsIgnoreCase(device);
                        }
                        if (isMonoVideoModel) break;
                        if (manufacturer.equalsIgnoreCase("Samsung") || Build.BRAND.equalsIgnoreCase("Samsung")) {
                            isMonoVideoModel = StringUtils.startsWith(model, "SM-A536", false);
                        }
                        if (isMonoVideoModel) break;
                        isMonoVideoModel = DeviceChecks.isUnsupportedHardware();
                    } while (false);

                    if (quirksProvider.isEnabled(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class, isMonoVideoModel)) {
                        ImageCaptureFailedWhenVideoCaptureIsBoundQuirk captureBoundQuirk = new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk();
                        quirkList.add(captureBoundQuirk);
                    }

                    boolean isTemporalNoiseModel = false;
                    // One model, front lens only.
                    if ("Pixel 8".equalsIgnoreCase(model)) {
                        CameraCharacteristics.Key<Integer> key10 = CameraCharacteristics.LENS_FACING;
                        key10.getClass();
                        Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key10);
                        isTemporalNoiseModel = facing != null && facing.intValue() == 0;
                    }
                    if (quirksProvider.isEnabled(TemporalNoiseQuirk.class, isTemporalNoiseModel)) {
                        TemporalNoiseQuirk temporalQuirk = new TemporalNoiseQuirk();
                        quirkList.add(temporalQuirk);
                    }

                    boolean isSnapshotFailModel;
                    Set snapshotFailModels = ImageCaptureFailedForVideoSnapshotQuirk.a;
                    model.getClass();
                    String lowerDevice2 = model.toLowerCase(Locale.ROOT);
                    lowerDevice2.getClass();
                    // True if the lower-cased model is in the set. Otherwise it is true for
                    // unsupported hardware, and otherwise only for one manufacturer-and-model
                    // pair.
                    if (!snapshotFailModels.contains(lowerDevice2)) {
                        if (!DeviceChecks.isUnsupportedHardware()) {
                            if (manufacturer.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Huawei")) {
                                isSnapshotFailModel = "FIG-LX1".equalsIgnoreCase(model);
                            } else {
                                isSnapshotFailModel = false;
                            }
                        } else {
                            isSnapshotFailModel = true;
                        }
                    } else {
                        isSnapshotFailModel = true;
                    }
                    if (quirksProvider.isEnabled(ImageCaptureFailedForVideoSnapshotQuirk.class, isSnapshotFailModel)) {
                        ImageCaptureFailedForVideoSnapshotQuirk snapshotQuirk = new ImageCaptureFailedForVideoSnapshotQuirk();
                        quirkList.add(snapshotQuirk);
                    }

                    // The device default comes entirely from TemplateRecordChecks.isAffected().
                    if (quirksProvider.isEnabled(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.class, TemplateRecordChecks.isAffected())) {
                        AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk abnormalStreamQuirk = new AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk();
                        quirkList.add(abnormalStreamQuirk);
                    }

                    // The first matching model prefix decides
                    boolean isUltraWideFlashModel = false;
                    List ultraWideList = UltraWideFlashCaptureUnderexposureQuirk.a;
                    // An empty list leaves the flag false. Otherwise the first prefix match
                    // decides, counting only the rear lens.
                    if (!ultraWideList.isEmpty()) {
                        for (Object ultraModel : ultraWideList) {
                            model = Build.MODEL;
                            model.getClass();
                            lowerModel = model.toLowerCase(Locale.ROOT);
                            lowerModel.getClass();
                            if (StringUtils.startsWith(lowerModel, (String) ultraModel, false)) {
                                CameraCharacteristics.Key<Integer> key11 = CameraCharacteristics.LENS_FACING;
                                key11.getClass();
                                Integer facing = (Integer) ((CameraCharacteristicsAccess) cameraInfo).get(key11);
                                isUltraWideFlashModel = facing != null && facing.intValue() == 1;
                                break;
                            }
                        }
                    }

                    if (quirksProvider.isEnabled(UltraWideFlashCaptureUnderexposureQuirk.class, isUltraWideFlashModel)) {
                        UltraWideFlashCaptureUnderexposureQuirk ultraFlashQuirk = new UltraWideFlashCaptureUnderexposureQuirk();
                        quirkList.add(ultraFlashQuirk);
                    }

                    // The finished list is wrapped in a LockHolder, and its description is logged
                    // before it is returned.
                    finalLock = new LockHolder(quirkList);
                    AppLogger.debug("CameraQuirks", "camera2 CameraQuirks = " + LockHolder.describe(finalLock));
                    return finalLock;
                }

                if (AppLogger.isLoggable(6, "CXCP")) {
                    Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed");
                }
                // Returned when cameraInfo is null. The list is empty because no quirk check ran.
                finalLock = new LockHolder(quirkList);
                return finalLock;
            }
            case 10: {
                CameraResults cameraResults = (CameraResults) this.target;
                // Returns whatever the provider yields, cast to CameraResult.
                return (CameraResult) cameraResults.provider.get();
            }
            case 11: {
                Object iterable = this.target;
                // Returns the target's iterator. The target must be an Iterable.
                return ((Iterable) iterable).iterator();
            }
            case 12: {
                AppSession noticeStore = (AppSession) this.target;
                Context context = noticeStore.context;
                // The secret lives in a private shared preferences file under the key "secret",
                // stored as Base64 text.
                SharedPreferences prefs = context.getSharedPreferences("companion_notice_ids", Context.MODE_PRIVATE);
                byte[] secretKey;
                String storedSecret = prefs.getString("secret", null);
                // Reuse the stored secret, or create and store a new random one
                if (storedSecret != null) {
                    // A stored value that is not valid Base64 makes the decoder throw
                    // IllegalArgumentException instead of producing a new secret.
                    secretKey = Base64.getDecoder().decode(storedSecret);
                } else {
                    // 32 random bytes (256 bits) are drawn from SecureRandom. They encode to 44
                    // Base64 characters.
                    secretKey = new byte[32];
                    SecureRandom random = new SecureRandom();
                    random.nextBytes(secretKey);
                    String encodedSecret = Base64.getEncoder().encodeToString(secretKey);
                    // apply() saves asynchronously. The returned signer already holds the new key
                    // either way.
                    prefs.edit().putString("secret", encodedSecret).apply();
                }
                return new HmacSigner(Objects.requireNonNull(secretKey));
            }
            case 15: {
                CompanionVoicePlugin audioPlugin = (CompanionVoicePlugin) this.target;
                Context context = audioPlugin.context;
                if (context != null) {
                    // Uses the class-based getSystemService lookup. A null context ends in an
                    // exception instead.
                    Object mgr = context.getSystemService(AudioManager.class);
                    return (AudioManager) mgr;
                }
                Objects2.throwUninitializedProperty("context");
                throw null;
            }
            case 16: {
                BooleanHolder flagHolder = (BooleanHolder) this.target;
                // Sets the shared flag and returns Unit. The default branch does the same.
                flagHolder.value = true;
                return Unit.INSTANCE;
            }
            case 17: {
                CancelableTask cancelableTask = (CancelableTask) this.target;
                Object taskLock = cancelableTask.lock;

                boolean claimed = false;
                // The three checks and the state change run under the task's lock, so code that
                // also synchronizes on that lock sees either QUEUED or CLAIMED, never a half-done
                // claim.
                synchronized (taskLock) {
                    // The checks short-circuit, so canRun is called only when the task is still
                    // QUEUED and its thread is not interrupted. A second claim returns false
                    // because the state is already CLAIMED.
                    if (cancelableTask.state == TaskClaimState.QUEUED &&
                        !cancelableTask.thread.isInterrupted() &&
                        ((Boolean) cancelableTask.canRun.invoke()).booleanValue()) {
                        cancelableTask.state = TaskClaimState.CLAIMED;
                        claimed = true;
                    }
                }
                // Returns the boolean, boxed: true only when this call made the claim.
                return claimed;
            }
            case 18:
                return buildDiagnostics();
            case 19: {
                DshService dshService = (DshService) this.target;
                Handler mainHandler = DshService.mainHandler;
                // A process-wide singleton: an existing instance is returned as-is.
                BackgroundProtection existing = BackgroundProtection.instance;
                if (existing != null) {
                    return existing;
                }

                // Uses the application context, so the stored singleton does not keep this service
                // alive.
                Context dshContext = dshService.getApplicationContext();
                Objects.requireNonNull(dshContext);
                BackgroundProtection newProtection = new BackgroundProtection(dshContext);
                BackgroundProtection.instance = newProtection;
                return newProtection;
            }
            case 21: {
                FutureTask task = (FutureTask) this.target;
                // Runs the FutureTask on the calling thread. FutureTask keeps its result or
                // exception inside itself, and this branch returns only Unit.
                task.run();
                return Unit.INSTANCE;
            }
            case 22: {
                String str = (String) this.target;
                // Returns the target string unchanged.
                return str;
            }
            case 23: {
                MainActivity activity = (MainActivity) this.target;
                List icons = ThemeRegistry.themeNames;
                PackageManager pm = activity.getPackageManager();
                IconLookupTask lookupTask = new IconLookupTask(pm, activity, 13);
                // Reads the saved choice under "chosen". It is null when nothing was saved, and
                // resolveThemeName decides the result in that case.
                SharedPreferences prefs = activity.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE);
                String savedIcon = prefs.getString("chosen", null);
                return ThemeRegistry.resolveThemeName(lookupTask, savedIcon);
            }
            case 24: {
                PrefsHolder prefsHolder = (PrefsHolder) this.target;

                // Returns the named shared preferences file. A null context ends in an exception.
                if (prefsHolder.context != null) {
                    Context prefsContext = prefsHolder.context;
                    SharedPreferences prefs = prefsContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    return prefs;
                } else {
                    Objects2.throwUninitializedProperty("context");
                    throw null;
                }
            }
            case 26: {
                CameraManagerHolder cameraHolder = (CameraManagerHolder) this.target;
                Context cameraContext = cameraHolder.context;
                // Looks up the camera service. A null result fails at the following getClass()
                // with NullPointerException.
                Object cameraService = cameraContext.getSystemService("camera");
                cameraService.getClass();
                return (CameraManager) cameraService;
            }
            case 28: {
                Function0 pendingAction = (Function0) this.target;
                // Runs the wrapped action for its side effects. Its return value is discarded, and
                // Unit is returned.
                pendingAction.invoke();
                return Unit.INSTANCE;
            }
            default: {
                BooleanHolder flagHolder = (BooleanHolder) this.target;
                flagHolder.value = true;
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The general constructor. It checks neither the id nor the target's type, so a mismatch shows
     * up only as a ClassCastException when invoke() runs.
     */
    public TaskRouter(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }
}
