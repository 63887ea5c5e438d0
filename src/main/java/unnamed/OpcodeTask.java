/*
 * Runs one of several phone-control requests, chosen by opcode, when invoke is called on this
 * Kotlin Function0. Each branch reads its arguments from the MethodCall and acts through the
 * host's control, companionScreen or appContext fields, and it reads that field only when the
 * branch needs it. The results are maps of status fields or Booleans that the caller passes back
 * to the requester. Opcode 0 observes or revalidates the foreground screen, 1 to 6 handle pairing
 * codes, the parallel limit, policies, task finishing, app icons and the viewport, and any other
 * opcode acknowledges a batch of journal records. Any throwable escapes invoke unchanged, without
 * being wrapped.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import io.github.taldafen.dsh_app.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Building an instance does no work. Everything happens in invoke, so the same instance can be
 * handed to anything that expects a no-argument Kotlin function and run later on whatever thread
 * that caller uses.
 */
public final class OpcodeTask implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 6 each have their own case, and every other value,
     * negative ones included, falls to the batch-acknowledgement default branch.
     */
    public final int opcode;
    /**
     * Arguments are read in two ways: as the whole arguments object, which is treated as absent
     * unless it is a Map, or one key at a time through argument(key).
     */
    public final MethodCall request;
    /**
     * Its control, companionScreen and appContext fields must be set before the branch that uses
     * them runs; an unset field ends the call through throwUninitialized.
     */
    public final KeepStateOwner host;

    /**
     * Same fields as the other constructor; the two differ only in parameter order.
     */
    public OpcodeTask(MethodCall request, KeepStateOwner host, int opcode) {
        this.opcode = opcode;
        this.request = request;
        this.host = host;
    }

    public OpcodeTask(KeepStateOwner host, MethodCall request, int opcode) {
        this.opcode = opcode;
        this.host = host;
        this.request = request;
    }

    /**
     * Forwards a "limit" value to the background controller and returns the controller's map as
     * is. Only when that map reports success does it wake waiters on the task queue and publish
     * status.
     */
    private Object setParallelLimit() {
        Object arguments = request.arguments;
        Map map = arguments instanceof Map ? (Map) arguments : null;
        PhoneControl control = host.control;
        // If Equality.throwUninitialized returns, "throw null" raises a NullPointerException. The other host-field
        // checks in this class follow the same pattern.
        if (control == null) {
            Equality.throwUninitialized("control");
            throw null;
        }
        // The limit is passed only when the key set is exactly {"limit"}, so {"limit": 3} passes 3
        // while {"limit": 3, "x": 1} or an empty map passes null and leaves rejection to
        // setBackgroundParallelLimit.
        Object limit = map != null && Equality.areEqual(map.keySet(), SetsKt.setOf("limit")) ? map.get("limit") : null;
        Map<String, Object> result = control.backgroundControl.setBackgroundParallelLimit$android_app_arm64Release(limit);
        // Only Boolean.TRUE counts as success; a missing "ok", false, or a string "true" skips
        // both the wake-up and the status publish.
        if (Equality.areEqual(result.get("ok"), Boolean.TRUE)) {
            LoaderTask coordinator = control.taskQueue;
            // wake any work waiting for a free slot
            synchronized (coordinator) {
                coordinator.notifyAll();
            }
            // Status is published after the queue's lock is released, so it reflects the new limit
            // without holding the coordinator.
            control.publishStatus();
        }
        return result;
    }

    /**
     * Handles two kinds of request and returns a Boolean. A map holding "localOcrEnabled" toggles
     * local OCR and nothing else; any other map, or null, is merged into the stored policies. The
     * result is true only when something was actually saved.
     */
    private Object updatePolicies() {
        PhoneControl control = host.control;
        PhonePolicies updated = null;
        if (control == null) {
            Equality.throwUninitialized("control");
            throw null;
        }
        Object arguments = request.arguments;
        Map map = arguments instanceof Map ? (Map) arguments : null;
        // Obtained before the branch is chosen, even though only the local OCR path uses it.
        OcrTaskRunner toggle = OcrTaskRunner.get(control.context);
        boolean changed = false;
        // a request carrying "localOcrEnabled" must carry nothing else
        Boolean localOcrResult;
        if (map != null && map.containsKey("localOcrEnabled")) {
            // A local OCR request that carries extra keys, for example {"localOcrEnabled": true,
            // "x": 1}, fails with false and changes nothing.
            if (map.size() != 1) {
                localOcrResult = Boolean.FALSE;
            } else {
                Object value = map.get("localOcrEnabled");
                // A non-Boolean value, such as the string "true", gives false without touching
                // preferences.
                Boolean enabled = value instanceof Boolean ? (Boolean) value : null;
                if (enabled != null) {
                    boolean enable = enabled;
                    // Disabling happens before the write and enabling only after a successful
                    // write. A failed write therefore never switches OCR on, while a disable
                    // request has already switched it off in memory.
                    if (!enable) {
                        toggle.setEnabled(false);
                    }
                    boolean saved = false;
                    try {
                        // commit() writes synchronously and reports success, which decides the
                        // result.
                        saved = control.context.getSharedPreferences("dsh_phone_local_ocr", Context.MODE_PRIVATE).edit()
                                .putBoolean("enabled", enable).commit();
                    } catch (Exception e) {
                        // a failed write is reported as false below
                    }
                    if (!saved) {
                        localOcrResult = Boolean.FALSE;
                    } else {
                        if (enable) {
                            toggle.setEnabled(true);
                        }
                        localOcrResult = Boolean.TRUE;
                    }
                } else {
                    localOcrResult = Boolean.FALSE;
                }
            }
        } else {
            // Null means the request was not about local OCR, which sends control to the general
            // policy merge below.
            localOcrResult = null;
        }
        if (localOcrResult != null) {
            changed = localOcrResult;
        } else {
            LoaderTask coordinator = control.taskQueue;
            // The merge runs under the task queue's lock with hasActiveTask passed in, so it sees
            // the active state the lock guards. A null merge (an unlock raised while a task is
            // active) leaves the policies untouched and returns false.
            synchronized (coordinator) {
                // The request map may be null and is passed as is. The method reference lets the
                // parser ask hasActiveTask at the moment it needs to, while the lock is held.
                PhonePolicies merged = SettingsParser.parseSettingsChecked(map, control.policies,
                        new FunctionReferenceAdapter(0, control, PhoneControl.class, "hasActiveTask", "hasActiveTask()Z", 0, 0));
                if (merged != null) {
                    control.policies = merged;
                    updated = merged;
                }
            }
            if (updated != null) {
                // Persistence happens after the lock is released. The merged policies are stored
                // as a JSON string under "policies", and apply() gives no success result, so true
                // is returned once the in-memory update is made.
                SharedPreferences.Editor editor = control.prefs.edit();
                editor.putString("policies", JsonCodec.encode(updated.toMap())).apply();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Dispatches on opcode. Every case returns its own result object and none falls through into
     * the next one.
     */
    @Override
    public final Object invoke() {
        // The catch covers all cases, so checked exceptions from any branch are rethrown as they
        // are instead of being wrapped.
        try {
            switch (opcode) {
                // Two modes: with a non-null "validate" value the call checks whether an earlier
                // sample still holds; otherwise it takes a new observation, optionally with an
                // image.
                case 0: {
                    CompanionScreenBridge companionScreen = host.companionScreen;
                    if (companionScreen == null) {
                        Equality.throwUninitialized("companionScreen");
                        throw null;
                    }
                    Object arguments = request.arguments;
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    // Only a non-null value selects validate mode, so {"validate": null} is
                    // treated as an observation request.
                    Object validate = map != null ? map.get("validate") : null;
                    Map result;
                    if (validate != null) {
                        // checks whether a previously returned sample still matches the screen
                        boolean valid = true;
                        Lease sample = companionScreen.lastSample;
                        // The value must be a String equal to the id of the last sample, and that
                        // sample must still pass isSampleValid; any mismatch returns "stale" at
                        // once.
                        if (validate instanceof String && sample != null && sample.id.equals(validate)
                                && companionScreen.isSampleValid(sample)) {
                            // Only Boolean.TRUE asks for idleness, and it is checked only on the
                            // accessibility path; a projection sample with require_idle ends as
                            // "stale".
                            boolean requireIdle = map != null ? Equality.areEqual(map.get("require_idle"), Boolean.TRUE) : false;
                            // The sample records which service produced it. An accessibility
                            // sample is rechecked with a fresh node tree, and a projection sample
                            // (accessibility null) is rechecked against the stored observation
                            // stamp.
                            if (sample.accessibility != null) {
                                PhoneA11yService a11yService = sample.accessibility;
                                // The service that took the sample must still be the live
                                // instance; after a service restart the sample can only be stale.
                                if (PhoneA11yService.instance == a11yService) {
                                    PhoneControl control = companionScreen.gate;
                                    Set allowedPackages = companionScreen.store.excludedPackages;
                                    String packageName = sample.packageName;
                                    ScreenTextReader reader = a11yService.screenReader;
                                    boolean unchanged = false;
                                    if (reader != null) {
                                        // The reader must be unreleased and bound to the live
                                        // service, and control must be neither suspended nor busy;
                                        // otherwise unchanged stays false and the sample is
                                        // reported stale.
                                        if (!reader.released && PhoneA11yService.instance == reader.service
                                                && !control.isSuspended() && control.busyReason() == null) {
                                            int sdk = Build.VERSION.SDK_INT;
                                            // The cache is cleared only for SDK levels from
                                            // UPSIDE_DOWN_CAKE up to but not including 38. A
                                            // failure is captured and discarded so collection
                                            // still runs.
                                            if (Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= sdk && sdk < 38) {
                                                try {
                                                    reader.service.clearCache();
                                                } catch (Throwable error) {
                                                    ResultKt.createFailure(error);
                                                }
                                            }
                                            NodeTree tree = NodeCollector.collect(reader.service, reader.nodeFilter(),
                                                    reader.service.getPackageName(), 900L, null, null, null);
                                            try {
                                                // All conditions must hold: same package, isAllowed
                                                // with the store's excludedPackages set, and, when
                                                // idleness is required, isBusy returning exactly
                                                // FALSE. A null isBusy result counts as not idle.
                                                unchanged = Equality.areEqual(tree.packageName, packageName)
                                                        && reader.isAllowed(tree, control, allowedPackages)
                                                        && (!requireIdle || Equality.areEqual(reader.isBusy(tree), Boolean.FALSE));
                                            } finally {
                                                // The tree is recycled even when one of the checks
                                                // throws.
                                                tree.recycle();
                                            }
                                        }
                                    }
                                    if (!unchanged) {
                                        valid = false;
                                    }
                                } else {
                                    valid = false;
                                }
                            } else if (!requireIdle) {
                                Context appContext = companionScreen.appContext;
                                PhoneControl control = companionScreen.gate;
                                Set allowedPackages = companionScreen.store.excludedPackages;
                                String packageName = sample.packageName;
                                // The projection service is used only if it runs in this app's own
                                // package; otherwise service stays null and the sample is stale.
                                CompanionScreenProjectionService current = CompanionScreenProjectionService.instance;
                                CompanionScreenProjectionService service = null;
                                if (current != null && Equality.areEqual(current.getApplicationContext().getPackageName(),
                                        appContext.getApplicationContext().getPackageName())) {
                                    service = current;
                                }
                                boolean unchanged = false;
                                if (service != null) {
                                    synchronized (service.stateLock) {
                                        // The check never runs on the main thread; a call from
                                        // there leaves unchanged false, which reports stale.
                                        if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                            ObservationStamp stamp = service.lastObservation;
                                            // A null stamp, which the OCR path sets before every
                                            // new capture, makes any earlier projection sample
                                            // stale.
                                            if (stamp != null) {
                                                long now = SystemClock.uptimeMillis();
                                                if (CompanionScreenProjectionService.canObserve(service, control)
                                                        && stamp.app.packageName.equals(packageName)) {
                                                    long observedAt = stamp.observedAt;
                                                    // The stamp must be at most 60000 ms old. For
                                                    // example, observedAt 10000 and now 75000 gives
                                                    // 65000, which is stale. The now >= observedAt test
                                                    // rejects a stamp that appears to be in the future.
                                                    if (now >= observedAt && now - observedAt <= 60000L
                                                            && DatabaseHelper.isPackageAllowed(control, allowedPackages, packageName)
                                                            && Equality.areEqual(DatabaseHelper.foregroundApp(service), stamp.app)) {
                                                        boolean sameImage;
                                                        try {
                                                            // Under imageLock, the latest image must exist, be
                                                            // no older than the app's since time, carry the
                                                            // stamped frame id, and have a fingerprint equal to
                                                            // the stored one. Any exception while comparing
                                                            // counts as a different image.
                                                            synchronized (service.imageLock) {
                                                                Image image = service.latestImage;
                                                                sameImage = image != null
                                                                        && service.latestImageTime >= stamp.app.since
                                                                        && service.latestFrameId == stamp.frameId
                                                                        && Arrays.equals(CompanionScreenProjectionService.imageFingerprint(image),
                                                                        stamp.fingerprint);
                                                            }
                                                        } catch (Exception e) {
                                                            sameImage = false;
                                                        }
                                                        // Observability, foreground app and package
                                                        // permission are checked again after the image
                                                        // comparison, so a change during the comparison
                                                        // still reports stale.
                                                        if (sameImage && CompanionScreenProjectionService.canObserve(service, control)
                                                                && Equality.areEqual(DatabaseHelper.foregroundApp(service), stamp.app)
                                                                && DatabaseHelper.isPackageAllowed(control, allowedPackages, packageName)) {
                                                            unchanged = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!unchanged) {
                                    valid = false;
                                }
                            } else {
                                valid = false;
                            }
                            // isSampleValid is asked again at the end, so a sample that expires
                            // while the checks run is reported stale even if the screen matched.
                            result = CompanionScreenBridge.statusOnly(valid && companionScreen.isSampleValid(sample) ? "valid" : "stale");
                        } else {
                            result = CompanionScreenBridge.statusOnly("stale");
                        }
                    } else {
                        // Observation arguments may be omitted entirely. If any are given, the
                        // only keys allowed are "image" and "generation", and "image" must be a
                        // Boolean: {"image": false} passes, while {"generation": 5} alone returns
                        // "invalid_arguments".
                        if (map != null && !map.isEmpty()) {
                            Set keys = map.keySet();
                            boolean unknownKey = false;
                            Iterator iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                if (!CollectionsKt.contains(ArraysKt.toSet(new String[]{"image", "generation"}), iterator.next())) {
                                    unknownKey = true;
                                    break;
                                }
                            }
                            if (unknownKey || !(map.get("image") instanceof Boolean)) {
                                return CompanionScreenBridge.statusOnly("invalid_arguments");
                            }
                        }
                        // Read once so every later check, the sample and the posted tasks all use
                        // the same generation.
                        long generation = companionScreen.store.generation;
                        boolean withImage = map != null ? Equality.areEqual(map.get("image"), Boolean.TRUE) : false;
                        Object requestedGeneration = map != null ? map.get("generation") : null;
                        if (withImage) {
                            // an image request must name the current generation as an Integer or Long
                            Number number = requestedGeneration instanceof Number ? (Number) requestedGeneration : null;
                            // An image request must name the current generation as an Integer or
                            // Long. With generation 7, {"image": true, "generation": 7} passes,
                            // but 6 or 7.0 returns "stale". Without an image, "generation" is
                            // ignored.
                            if (number == null || number.longValue() != generation
                                    || !(requestedGeneration instanceof Integer) && !(requestedGeneration instanceof Long)) {
                                return CompanionScreenBridge.statusOnly("stale");
                            }
                        }
                        // An image needs vision enabled plus a non-null vision selection and host;
                        // if any is missing the answer is "image_not_enabled", checked before
                        // activity.
                        if (withImage && (!companionScreen.store.visionEnabled || companionScreen.store.visionSelection == null
                                || companionScreen.store.visionHost == null)) {
                            result = CompanionScreenBridge.statusOnly("image_not_enabled");
                        } else if (!CompanionScreenBridge.canCapture(companionScreen, generation)) {
                            result = CompanionScreenBridge.statusOnly("inactive");
                        } else {
                            // The accessibility service is preferred when one is running; it takes
                            // the observation itself and returns the result map.
                            PhoneA11yService a11yService = PhoneA11yService.instance;
                            if (a11yService != null) {
                                result = a11yService.observeScreen(companionScreen.gate, companionScreen.store.excludedPackages,
                                        new SampleInvoker(companionScreen, generation, 0), withImage);
                            } else {
                                // without accessibility the screen is read from the projection with OCR
                                Context appContext = companionScreen.appContext;
                                PhoneControl control = companionScreen.gate;
                                Set allowedPackages = companionScreen.store.excludedPackages;
                                // The same check object is shared by the activity test, the
                                // validity checks and the OCR callbacks below.
                                SampleInvoker activeCheck = new SampleInvoker(companionScreen, generation, 1);
                                CompanionScreenProjectionService current = CompanionScreenProjectionService.instance;
                                CompanionScreenProjectionService service = null;
                                if (current != null && Equality.areEqual(current.getApplicationContext().getPackageName(),
                                        appContext.getApplicationContext().getPackageName())) {
                                    service = current;
                                }
                                // Each failure below returns a single status:
                                // "projection_required", "worker_required", "inactive",
                                // "phone_busy", "usage_access_required", "unknown_application" or
                                // "protected". They are checked in that order.
                                if (service == null) {
                                    result = CompanionScreenBridge.statusOnly("projection_required");
                                } else {
                                    synchronized (service.stateLock) {
                                        if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                            result = CompanionScreenBridge.statusOnly("worker_required");
                                        } else if (!CompanionScreenProjectionService.isActive(service, activeCheck, control)) {
                                            result = CompanionScreenBridge.statusOnly("inactive");
                                        } else if (control.busyReason() != null) {
                                            result = CompanionScreenBridge.statusOnly("phone_busy");
                                        } else if (!ContextKey.hasUsageAccess(service)) {
                                            result = CompanionScreenBridge.statusOnly("usage_access_required");
                                        } else {
                                            ForegroundApp app = DatabaseHelper.foregroundApp(service);
                                            if (app == null) {
                                                result = CompanionScreenBridge.statusOnly("unknown_application");
                                            } else if (!DatabaseHelper.isPackageAllowed(control, allowedPackages, app.packageName)) {
                                                result = CompanionScreenBridge.statusOnly("protected");
                                            } else {
                                                long now = SystemClock.uptimeMillis();
                                                long lastCaptureAt = service.lastCaptureAt;
                                                // Long.MIN_VALUE marks "never captured". With a last
                                                // capture at 5000, a call at 6500 returns
                                                // "unchanged", while one at 7000 proceeds. The time
                                                // is stored before OCR availability is known, so a
                                                // failed attempt also starts a new 2000 ms window.
                                                if (lastCaptureAt != Long.MIN_VALUE && now >= lastCaptureAt
                                                        && now - lastCaptureAt < 2000L) {
                                                    result = CompanionScreenBridge.statusOnly("unchanged");
                                                } else {
                                                    service.lastCaptureAt = now;
                                                    // A null OCR generation means no engine is ready.
                                                    // The non-null value becomes the session id that
                                                    // every later validity check compares against.
                                                    Long session = ((OcrEngine) service.ocrEngine.getValue()).getGeneration();
                                                    if (session == null) {
                                                        result = CompanionScreenBridge.statusOnly("ocr_unavailable");
                                                    } else {
                                                        long sessionId = session;
                                                        CapturedFrame frame;
                                                        try {
                                                            // A capture that throws is treated like one that
                                                            // returns null: "capture_unavailable".
                                                            frame = service.capture(app, now);
                                                        } catch (Exception e) {
                                                            frame = null;
                                                        }
                                                        if (frame == null) {
                                                            result = CompanionScreenBridge.statusOnly("capture_unavailable");
                                                        } else {
                                                            Bitmap bitmap = frame.bitmap;
                                                            // A frame without a bitmap is reported as
                                                            // "unchanged" and no OCR runs.
                                                            if (bitmap == null) {
                                                                result = CompanionScreenBridge.statusOnly("unchanged");
                                                            } else {
                                                                // Cleared before OCR so that validation of any
                                                                // earlier projection sample fails until a new stamp
                                                                // is stored at the end of a successful observation.
                                                                service.lastObservation = null;
                                                                try {
                                                                    ocr: {
                                                                        // Validity is checked before OCR, after OCR and
                                                                        // again before storing the stamp, so a screen change
                                                                        // during any step yields "changed" and no text.
                                                                        if (!CompanionScreenProjectionService.isStillValid(service, app, control,
                                                                                allowedPackages, sessionId, activeCheck, frame)) {
                                                                            result = CompanionScreenBridge.statusOnly("changed");
                                                                            break ocr;
                                                                        }
                                                                        // One deadline, 3500 ms from now, is shared by the
                                                                        // cancel check and the frame source given to the OCR
                                                                        // request.
                                                                        long deadline = SystemClock.uptimeMillis() + 3500L;
                                                                        int width = bitmap.getWidth();
                                                                        int height = bitmap.getHeight();
                                                                        OcrDefaults options = OcrDefaults.INSTANCE;
                                                                        CaptureCheck cancelCheck = new CaptureCheck(service, sessionId, activeCheck,
                                                                                control, frame, 1);
                                                                        CaptureTask frameSource = new CaptureTask(service, bitmap, deadline,
                                                                                sessionId, activeCheck, control, frame);
                                                                        // Only a Recognized outcome carries text; any other
                                                                        // outcome is reported as "ocr_unavailable" after the
                                                                        // second validity check.
                                                                        OcrOutcome recognition = OcrRequestFactory.create(true, true, width,
                                                                                height, deadline, options, cancelCheck, frameSource);
                                                                        if (!CompanionScreenProjectionService.isStillValid(service, app, control,
                                                                                allowedPackages, sessionId, activeCheck, frame)) {
                                                                            result = CompanionScreenBridge.statusOnly("changed");
                                                                            break ocr;
                                                                        }
                                                                        Recognized recognized = recognition instanceof Recognized
                                                                                ? (Recognized) recognition : null;
                                                                        if (recognized == null) {
                                                                            result = CompanionScreenBridge.statusOnly("ocr_unavailable");
                                                                            break ocr;
                                                                        }
                                                                        Iterable recognizedLines = recognized.lines;
                                                                        // Line texts are kept in recognition order; the list
                                                                        // is sized from the source when its size is known.
                                                                        ArrayList<String> lines = new ArrayList<>(CollectionUtils.sizeOrDefault(recognizedLines));
                                                                        for (OcrLine line : (Iterable<OcrLine>) recognizedLines) {
                                                                            lines.add(line.text);
                                                                        }
                                                                        // blank, secret-looking or protected text is never returned
                                                                        textCheck: {
                                                                            // No lines, or only blank ones, fall through to
                                                                            // "protected" rather than returning empty text.
                                                                            if (lines.isEmpty()) {
                                                                                break textCheck;
                                                                            }
                                                                            boolean hasText = false;
                                                                            for (String line : lines) {
                                                                                if (!StringsKt.isBlank(line)) {
                                                                                    hasText = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if (!hasText) {
                                                                                break textCheck;
                                                                            }
                                                                            for (String line : lines) {
                                                                                // A single line that holds a verification word, or
                                                                                // that redact would alter, withholds the whole
                                                                                // result.
                                                                                if (StopwordTable.containsAny(line, StopwordTable.VERIFICATION_WORDS) || !Equality.areEqual(SensitiveDataRedactor.redact(line), line)) {
                                                                                    break textCheck;
                                                                                }
                                                                            }
                                                                            // Only the first 8 lines are matched against the
                                                                            // protected-content rules for the package.
                                                                            if (ProtectedContent.matches(app.packageName, CollectionsKt.take(lines, 8))) {
                                                                                break textCheck;
                                                                            }
                                                                            // Lines are joined with newlines and cut to 3000
                                                                            // characters. The limit of -1 means the "..." marker
                                                                            // is never added by the join.
                                                                            String text = StringsKt.take(CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null), 3000);
                                                                            PrivacySanitizer sanitizer = control.privacy.sanitizer;
                                                                            String packageName = app.packageName;
                                                                            // The package name is set both as the subject's
                                                                            // package and as the single element of its package
                                                                            // set.
                                                                            TextSubject subject = new TextSubject("companion-projection", text, null,
                                                                                    packageName, false, null, null, SetsKt.setOf(packageName), null, null,
                                                                                    false, 3824);
                                                                            // The sanitizer's current policies are obtained from
                                                                            // its supplier at call time.
                                                                            TextSubject sanitized = sanitizer.sanitize(subject,
                                                                                    (PhonePolicies) ((MethodReference) sanitizer.policySupplier).invoke());
                                                                            String label = control.appLabel(app.packageName);
                                                                            // The label is redacted before it is returned; a
                                                                            // package without a label gives a null app_label.
                                                                            String appLabel = label != null ? SensitiveDataRedactor.redact(label) : null;
                                                                            // Text is returned only if sanitizing left it
                                                                            // unchanged and the capture is still valid; any
                                                                            // change sends the call to "protected".
                                                                            if (CompanionScreenProjectionService.isStillValid(service, app, control,
                                                                                    allowedPackages, sessionId, activeCheck, frame)
                                                                                    && Equality.areEqual(sanitized.text, text)) {
                                                                                // The stamp records the frame id, the time and a
                                                                                // fingerprint copy of length 2304, which
                                                                                // Arrays.copyOf truncates or zero-pads. The validate
                                                                                // path later compares against this stamp.
                                                                                service.lastObservation = new ObservationStamp(app, frame.frameId,
                                                                                        SystemClock.uptimeMillis(), Arrays.copyOf(frame.fingerprint, 2304));
                                                                                result = MapUtils.mapOf(new ObjectPair("status", "observed"),
                                                                                        new ObjectPair("observed_at_ms", System.currentTimeMillis()),
                                                                                        new ObjectPair("package_name", app.packageName),
                                                                                        new ObjectPair("app_label", appLabel),
                                                                                        new ObjectPair("capture_method", "ocr"),
                                                                                        new ObjectPair("text", text),
                                                                                        new ObjectPair("busy", null));
                                                                                break ocr;
                                                                            }
                                                                        }
                                                                        // Reached by every early exit from textCheck, as
                                                                        // well as by sanitized or invalidated text.
                                                                        result = CompanionScreenBridge.statusOnly("protected");
                                                                    }
                                                                } finally {
                                                                    // Recycled on every exit from the OCR block,
                                                                    // including "changed" and exceptions; the returned
                                                                    // map holds only text, never the bitmap.
                                                                    bitmap.recycle();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Whatever either path produced, including an observation, is replaced
                            // by "inactive" if the generation can no longer capture.
                            if (!CompanionScreenBridge.canCapture(companionScreen, generation)) {
                                result = CompanionScreenBridge.statusOnly("inactive");
                            } else if (!Equality.areEqual(result.get("status"), "observed")) {
                                // These two statuses post a DispatchTask with the generation to
                                // the main handler, which lets the missing permission be handled
                                // there; other failures are returned without it.
                                if (CollectionsKt.contains(ArraysKt.toSet(new String[]{"projection_required", "usage_access_required"}),
                                        result.get("status"))) {
                                    companionScreen.mainHandler.post(new DispatchTask(0, generation, companionScreen));
                                }
                            } else {
                                // An observation without a String package name is turned into
                                // "unknown_application" and no sample is recorded.
                                Object packageValue = result.get("package_name");
                                String observedPackage = packageValue instanceof String ? (String) packageValue : null;
                                if (observedPackage == null) {
                                    result = CompanionScreenBridge.statusOnly("unknown_application");
                                } else {
                                    // The new sample replaces the previous one. Its service field
                                    // is the accessibility service, or null on the projection
                                    // path, and that later selects how validate mode rechecks it.
                                    String sampleId = IdGenerator.newId();
                                    companionScreen.lastSample = new Lease(sampleId, generation, System.currentTimeMillis(),
                                            observedPackage, a11yService);
                                    // observed_at_ms must be a Number here; it is posted with the
                                    // generation to the main handler.
                                    long observedAt = ((Number) result.get("observed_at_ms")).longValue();
                                    companionScreen.mainHandler.post(new ObservationTask(companionScreen, observedAt, generation));
                                    Map sampleEntry = Collections.singletonMap("sample_id", sampleId);
                                    // The sample id is always added. Projection image requests
                                    // also get a null image and "source_metadata_unavailable",
                                    // because OCR yields text only.
                                    result = MapUtils.plus(MapUtils.plus(result, sampleEntry),
                                            withImage && a11yService == null
                                                    ? MapUtils.mapOf(new ObjectPair("image", null),
                                                    new ObjectPair("image_status", "source_metadata_unavailable")) : kotlin.collections.MapsKt.emptyMap());
                                }
                            }
                        }
                    }
                    return result;
                }
                case 1: {
                    // A missing code and a blank code are treated alike. Surrounding whitespace is
                    // removed, so " 123456 " is sent as "123456".
                    String code = (String) request.argument("code");
                    String trimmed = code != null ? StringsKt.trim((CharSequence) code).toString() : null;
                    if (trimmed == null) {
                        trimmed = "";
                    }
                    Map result;
                    // An empty code returns ok false with a localized reason and needs only
                    // appContext; only a non-empty code needs control.
                    if (trimmed.length() == 0) {
                        ObjectPair ok = new ObjectPair("ok", Boolean.FALSE);
                        Context appContext = host.appContext;
                        if (appContext == null) {
                            Equality.throwUninitialized("appContext");
                            throw null;
                        }
                        result = MapUtils.mapOf(ok, new ObjectPair("reason",
                                ResourceStrings.getString(appContext, R.string.phone_error_adb_pair_code_required)));
                    } else {
                        PhoneControl control = host.control;
                        if (control == null) {
                            Equality.throwUninitialized("control");
                            throw null;
                        }
                        // The port argument may be absent, in which case null is passed on
                        // together with the trimmed code.
                        result = control.backgroundControl.adbPair(trimmed, (Integer) request.argument("port"));
                    }
                    return result;
                }
                case 2:
                    return setParallelLimit();
                case 3:
                    return updatePolicies();
                case 4: {
                    // A missing or unparsable task id returns false without touching control.
                    Number id = KeepStateOwner.parseTaskId(request);
                    boolean finished = true;
                    if (id != null) {
                        PhoneControl control = host.control;
                        if (control == null) {
                            Equality.throwUninitialized("control");
                            throw null;
                        }
                        // The result is exactly whether finishEndedTask accepted the id.
                        if (!control.finishEndedTask(id.longValue())) {
                            finished = false;
                        }
                    } else {
                        finished = false;
                    }
                    return finished;
                }
                case 5: {
                    Context appContext = host.appContext;
                    if (appContext == null) {
                        Equality.throwUninitialized("appContext");
                        throw null;
                    }
                    // A missing "packages" list is treated as empty and returns an empty map.
                    List packages = (List) request.argument("packages");
                    List packageList = packages == null ? EmptyList.INSTANCE : packages;
                    PackageManager packageManager = appContext.getPackageManager();
                    // Non-strings are dropped, duplicates removed in first-seen order, and at most
                    // 64 names kept. For example, ["a", "a", 3, "b"] becomes ["a", "b"].
                    Iterable packageNames = CollectionsKt.take(CollectionsKt.distinct(CollectionsKt.filterIsInstance(packageList, String.class)), 64);
                    ArrayList<ObjectPair> entries = new ArrayList<>();
                    for (String packageName : (Iterable<String>) packageNames) {
                        ApplicationInfo applicationInfo;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // packages that are not installed are left out
                            continue;
                        }
                        String label = packageManager.getApplicationLabel(applicationInfo).toString();
                        ObjectPair labelEntry = new ObjectPair("label", label);
                        Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
                        // Every icon is scaled to 96 by 96 by setting the drawable's bounds to the
                        // bitmap's full size before drawing.
                        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                        applicationIcon.setBounds(0, 0, 96, 96);
                        applicationIcon.draw(new Canvas(bitmap));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        byte[] png;
                        try {
                            // PNG at quality 100 is lossless; the bitmap is recycled right after
                            // encoding because only the bytes are kept.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            bitmap.recycle();
                            png = stream.toByteArray();
                        } catch (Throwable error) {
                            // On failure the stream is closed through closeFinally and the
                            // original throwable propagates, ending the whole call.
                            try {
                                throw error;
                            } finally {
                                CloseableKt.closeFinally(stream, error);
                            }
                        }
                        stream.close();
                        // Each installed package maps to its label and PNG bytes; uninstalled
                        // packages are simply absent from the result.
                        Map icon = MapUtils.mapOf(labelEntry, new ObjectPair("icon", png));
                        entries.add(new ObjectPair(packageName, icon));
                    }
                    return MapUtils.toMap(entries);
                }
                case 6: {
                    Object arguments = request.arguments;
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    PhoneControl control = host.control;
                    if (control == null) {
                        Equality.throwUninitialized("control");
                        throw null;
                    }
                    // The preset is forwarded only when the key set is exactly {"preset"}; any
                    // other shape passes null and leaves rejection to setBackgroundViewport.
                    return control.backgroundControl.setBackgroundViewport(map != null && Equality.areEqual(map.keySet(), SetsKt.setOf("preset"))
                            ? map.get("preset") : null);
                }
                default: {
                    Object tokenValue = request.argument("batchToken");
                    // A missing or non-String token returns false without touching the journal.
                    String batchToken = tokenValue instanceof String ? (String) tokenValue : null;
                    boolean accepted = true;
                    if (batchToken != null) {
                        PhoneControl control = host.control;
                        if (control == null) {
                            Equality.throwUninitialized("control");
                            throw null;
                        }
                        TaskRecordStore writer = control.taskJournal;
                        boolean written;
                        synchronized (writer.lock) {
                            // A token matching the corrupt journal's token resets it to empty. On
                            // success the journal counts as loaded and the corrupt token is cleared,
                            // and the error is set to "writeFailed" or null. The status is rebuilt
                            // either way.
                            if (batchToken.equals(writer.corruptReason)) {
                                written = writer.persist(EmptyList.INSTANCE);
                                if (written) {
                                    writer.records = EmptyList.INSTANCE;
                                    writer.loaded = true;
                                    writer.corruptReason = null;
                                }
                                String error = null;
                                if (!written) {
                                    error = "writeFailed";
                                }
                                writer.errorMessage = error;
                                writer.updateStatus();
                            } else if (!writer.loaded || writer.errorMessage != null || !batchToken.equals(writer.batchToken)
                                    || writer.tokens.isEmpty()) {
                                written = false;
                            } else {
                                // drop the acknowledged records that other process instances wrote
                                Iterable entries = writer.records;
                                ArrayList kept = new ArrayList<>();
                                // With process instance A and tokens {t1}, the records (B,t1),
                                // (A,t1) and (B,t2) keep (A,t1) and (B,t2).
                                for (Object item : entries) {
                                    BatchEntry entry = (BatchEntry) item;
                                    // Records of this process instance are kept even when their
                                    // tokens were acknowledged.
                                    if (!Equality.areEqual(entry.processInstance, writer.processInstance) && writer.tokens.contains(entry.token)) {
                                        continue;
                                    }
                                    kept.add(item);
                                }
                                // The acknowledgement succeeds only if saveRecords reports that
                                // the filtered list was written.
                                written = writer.saveRecords(kept);
                            }
                        }
                        // Status is published after the journal lock is released, whether or not
                        // the write succeeded.
                        control.publishStatus();
                        if (!written) {
                            accepted = false;
                        }
                    } else {
                        accepted = false;
                    }
                    return accepted;
                }
            }
        } catch (Throwable thrown) {
            // Because rethrowUnchecked never returns, writing throw keeps the catch block from
            // appearing to fall through, while the original throwable is what actually propagates.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so the throwable is thrown as it is, even a
     * checked exception that invoke does not declare.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
