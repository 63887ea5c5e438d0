package unnamed;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CompanionScreenBridge {
    public static volatile CompanionScreenSettings storeInstance;
    public static final StoreFactory storeFactory = new StoreFactory();
    public EventSinkFactory eventSink;
    public volatile Lease lastSample;
    public final PhoneControl gate;
    public final Context appContext;
    public final CompanionScreenSettings store;
    public final Object storeLock;
    public final Handler mainHandler;

    public CompanionScreenBridge(Context context, PhoneControl phoneControl, BinaryMessenger binaryMessenger) {
        this.gate = phoneControl;
        appContext = context.getApplicationContext();
        this.store = storeFactory.open(appContext);
        storeLock = new Object();
        mainHandler = new Handler(Looper.getMainLooper());
        EventChannel stateChannel = new EventChannel(binaryMessenger, "dsh/companion_screen/state");
        this.store.listeners.add(this::publishStatus);
        stateChannel.setStreamHandler(new TaggedHolder(28, this));
    }

    /** Every change of the store sends the new status to the listener, on the main thread. */
    public final Unit publishStatus() {
        mainHandler.post(() -> {
            EventSinkFactory sink = eventSink;
            if (sink != null) {
                sink.success(buildStatus());
            }
        });
        return Unit.INSTANCE;
    }

    public static final boolean canCapture(CompanionScreenBridge bridge, long generation) {
        return bridge.store.canCaptureAt(generation, bridge.storeLock) && !bridge.gate.isRunning();
    }

    public static Map statusOnly(String status) {
        Map map = Collections.singletonMap("status", status);
        return map;
    }

    public final boolean isSampleValid(Lease lease) {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastSample == lease) {
            long createdAt = lease.createdAt;
            // A sample may only be used within one minute of being taken.
            if (currentTimeMillis >= createdAt && currentTimeMillis - createdAt <= 60000L) {
                CompanionScreenSettings store = this.store;
                Object lock = this.storeLock;
                if (store.canCaptureAt(lease.generation, lock) && !gate.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final LinkedHashMap buildStatus() {
        CompanionScreenSettings store = this.store;
        Map status;
        synchronized (store.lock) {
            store.rollDay();
            Iterator<String> keys = store.costs.keys();
            Sequence keySequence = IterableUtils.fromIterator(keys);
            SwitchLambda costLookup = new SwitchLambda(15, store);
            List costs = IterableUtils.toList(SequencesKt.map(keySequence, costLookup));
            ArrayList knownCosts = new ArrayList<>();
            for (Object cost : costs) {
                if (cost instanceof Number) {
                    knownCosts.add(cost);
                }
            }
            int size = knownCosts.size();
            double total = 0.0;
            int i = 0;
            while (i < size) {
                Object cost = knownCosts.get(i);
                i++;
                total += ((Number) cost).doubleValue();
            }
            Boolean enabled = store.enabled;
            ObjectPair enabledPair = new ObjectPair("enabled", enabled);
            Long generation = store.generation;
            ObjectPair generationPair = new ObjectPair("generation", generation);
            Boolean residentActive = store.owner != null;
            ObjectPair residentPair = new ObjectPair("resident_active", residentActive);
            Boolean visionEnabled = store.visionEnabled;
            ObjectPair visionEnabledPair = new ObjectPair("vision_enabled", visionEnabled);
            Map visionSelection = store.visionSelection;
            ObjectPair visionSelectionPair = new ObjectPair("vision_selection", visionSelection);
            String visionHost = store.visionHost;
            ObjectPair visionHostPair = new ObjectPair("vision_host", visionHost);
            String frequency = store.frequency;
            ObjectPair frequencyPair = new ObjectPair("frequency", frequency);
            List excludedPackages = CollectionUtils.toList(store.excludedPackages);
            ObjectPair excludedPair = new ObjectPair("excluded_packages", excludedPackages);
            Integer seriousPerHour = store.seriousPerHour;
            ObjectPair seriousPair = new ObjectPair("serious_per_hour", seriousPerHour);
            Long mutedUntilMs = store.mutedUntilMs;
            ObjectPair mutedPair = new ObjectPair("muted_until_ms", mutedUntilMs);
            Long lastObservedAtMs = store.lastObservedAtMs;
            ObjectPair observedPair = new ObjectPair("last_observed_at_ms", lastObservedAtMs);
            String lastSilentReason = store.lastSilentReason;
            ObjectPair silentPair = new ObjectPair("last_silent_reason", lastSilentReason);
            List activities = CollectionUtils.toList(store.activities);
            ObjectPair activitiesPair = new ObjectPair("today_activities", activities);
            Double estimated = total;
            ObjectPair estimatedPair = new ObjectPair("today_estimated_cny", estimated);
            // The total is partial when some request has no known cost.
            boolean partial = false;
            for (Object cost : costs) {
                if (!(cost instanceof Number)) {
                    partial = true;
                    break;
                }
            }
            ObjectPair[] pairs = new ObjectPair[15];
            pairs[0] = enabledPair;
            pairs[1] = generationPair;
            pairs[2] = residentPair;
            pairs[3] = visionEnabledPair;
            pairs[4] = visionSelectionPair;
            pairs[5] = visionHostPair;
            pairs[6] = frequencyPair;
            Boolean costPartial = partial;
            ObjectPair partialPair = new ObjectPair("today_cost_partial", costPartial);
            pairs[7] = excludedPair;
            pairs[8] = seriousPair;
            pairs[9] = mutedPair;
            pairs[10] = observedPair;
            pairs[11] = silentPair;
            pairs[12] = activitiesPair;
            pairs[13] = estimatedPair;
            pairs[14] = partialPair;
            status = MapUtils.of(pairs);
        }
        PhoneA11yService phoneA11yService = PhoneA11yService.instance;
        Boolean accessibility = (phoneA11yService != null);
        ObjectPair accessibilityPair = new ObjectPair("accessibility", accessibility);
        boolean captureSupported;
        if ((phoneA11yService != null)) {
            int sdk = Build.VERSION.SDK_INT;
            if (Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= sdk && sdk < 38) {
                captureSupported = true;
            } else {
                captureSupported = false;
            }
        } else {
            captureSupported = false;
        }
        Boolean imageCaptureSupported = captureSupported;
        ObjectPair supportedPair = new ObjectPair("image_capture_supported", imageCaptureSupported);
        int sdk = Build.VERSION.SDK_INT;
        Boolean imageCaptureOs = Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= sdk && sdk < 38;
        ObjectPair osPair = new ObjectPair("image_capture_os", imageCaptureOs);
        CompanionScreenProjectionService currentService = CompanionScreenProjectionService.current;
        CompanionScreenProjectionService projectionService = CompanionScreenProjectionService.current;
        boolean projecting = projectionService != null && projectionService.ready && projectionService.isProjecting();
        ObjectPair[] capabilityPairs = new ObjectPair[5];
        capabilityPairs[0] = accessibilityPair;
        capabilityPairs[1] = supportedPair;
        capabilityPairs[2] = osPair;
        Boolean projectionActive = projecting;
        capabilityPairs[3] = new ObjectPair("projection_active", projectionActive);
        Context context = this.appContext;
        Boolean usageAccess = ContextKey.hasUsageAccess(context);
        capabilityPairs[4] = new ObjectPair("usage_access", usageAccess);
        return MapUtils.plus(status, MapUtils.of(capabilityPairs));
    }

    public final Map handleCommand(Map map) {
        try {
            Object operation;
            if (map == null || (operation = map.get("")) == null) {
                operation = "get";
            }
            if (!operation.equals("get")) {
                boolean isResident = operation.equals("resident");
                boolean allowed = false;
                if (isResident) {
                    this.store.setOwner(this.storeLock, map != null ? Intrinsics.areEqual(map.get("active"), Boolean.TRUE) : false);
                    CompanionScreenSettings store = this.store;
                    Object lock = this.storeLock;
                    if (store.canCaptureAt(store.generation, lock)) {
                        CompanionScreenSettings pendingStore = this.store;
                        boolean pending = pendingStore.projectionPending;
                        pendingStore.projectionPending = false;
                        if (pending) {
                            PhoneA11yService phoneA11yService = PhoneA11yService.instance;
                            if (!(phoneA11yService != null)) {
                                this.store.launch();
                            }
                        }
                    }
                } else if (operation.equals("configure")) {
                    boolean wasEnabled = this.store.enabled;
                    CompanionScreenSettings store = this.store;
                    if (!store.applySettings(map)) {
                        LinkedHashMap status = buildStatus();
                        Map error = Collections.singletonMap("error", "invalid_or_unsaved_settings");
                        return MapUtils.plus(status, error);
                    }
                    if (!wasEnabled && this.store.enabled) {
                        this.store.clearMute();
                        PhoneA11yService phoneA11yService = PhoneA11yService.instance;
                        if (!(phoneA11yService != null)) {
                            CompanionScreenSettings checkStore = this.store;
                            Object lock = this.storeLock;
                            boolean canCapture = checkStore.canCaptureAt(checkStore.generation, lock);
                            CompanionScreenSettings targetStore = this.store;
                            if (canCapture) {
                                targetStore.launch();
                            } else {
                                targetStore.projectionPending = targetStore.enabled;
                            }
                        }
                    }
                } else if (operation.equals("pause")) {
                    this.store.pause();
                } else if (operation.equals("mute")) {
                    CompanionScreenSettings store = this.store;
                    synchronized (store.lock) {
                        // Mutes for one hour.
                        store.mutedUntilMs = System.currentTimeMillis() + 3600000L;
                        store.generation += 1L;
                        store.revision += 1L;
                        store.prefs.edit().putLong("muted_until_ms", store.mutedUntilMs).commit();
                    }
                    CompanionScreenProjectionService companionScreenProjectionService = CompanionScreenProjectionService.current;
                    DshHelper.stopCompanionProjection(store.context);
                    store.notifyListeners();
                } else if (operation.equals("unmute")) {
                    this.store.clearMute();
                    PhoneA11yService phoneA11yService = PhoneA11yService.instance;
                    if (!(phoneA11yService != null)) {
                        CompanionScreenSettings store = this.store;
                        Object lock = this.storeLock;
                        boolean canCapture = store.canCaptureAt(store.generation, lock);
                        CompanionScreenSettings targetStore = this.store;
                        if (canCapture) {
                            targetStore.launch();
                        } else {
                            targetStore.projectionPending = targetStore.enabled;
                        }
                    }
                } else if (operation.equals("request_projection")) {
                    CompanionScreenSettings store = this.store;
                    Object lock = this.storeLock;
                    boolean canCapture = store.canCaptureAt(store.generation, lock);
                    CompanionScreenSettings targetStore = this.store;
                    if (canCapture) {
                        targetStore.launch();
                    } else {
                        targetStore.projectionPending = targetStore.enabled;
                    }
                } else if (operation.equals("request_usage_access")) {
                    this.appContext.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS")
                            .setData(Uri.parse("package:" + this.appContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    boolean isPermit = operation.equals("permit");
                    if (isPermit) {
                        Lease lease = this.lastSample;
                        Object tierValue;
                        if (map != null) {
                            tierValue = map.get("tier");
                        } else {
                            tierValue = null;
                        }
                        String tier;
                        if (tierValue instanceof String) {
                            tier = (String) tierValue;
                        } else {
                            tier = null;
                        }
                        if (lease != null && Intrinsics.areEqual(map != null ? map.get("sample_id") : null, lease.id)
                                && isSampleValid(lease)
                                && (Intrinsics.areEqual(tier, "cheap") || Intrinsics.areEqual(tier, "serious"))) {
                            CompanionScreenSettings store = this.store;
                            boolean granted;
                            synchronized (store.lock) {
                                if (!tier.equals("cheap") && store.seriousPerHour != 0) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    ArrayList timestamps = store.seriousTimestamps;
                                    ArrayList recent = new ArrayList<>();
                                    int size = timestamps.size();
                                    int index = 0;
                                    while (index < size) {
                                        Object timestamp = timestamps.get(index);
                                        index++;
                                        // Only serious samples within the last hour count against the quota.
                                        if (((Number) timestamp).longValue() > currentTimeMillis - 3600000L) {
                                            recent.add(timestamp);
                                        }
                                    }
                                    ArrayList updated = new ArrayList<>(recent);
                                    if (updated.size() >= store.seriousPerHour) {
                                        store.lastSilentReason = "quota";
                                        granted = false;
                                    } else {
                                        updated.add(Long.valueOf(currentTimeMillis));
                                        if (store.prefs.edit().putString("serious", CollectionUtils.joinToString(updated, ",", null, null, null, 62))
                                                .commit()) {
                                            store.seriousTimestamps = updated;
                                            granted = true;
                                        } else {
                                            granted = false;
                                        }
                                    }
                                } else {
                                    granted = true;
                                }
                            }
                            if (!granted) {
                                store.notifyListeners();
                            }
                            if (granted) {
                                allowed = true;
                            }
                        }
                        LinkedHashMap status = buildStatus();
                        Map allowedMap = Collections.singletonMap("allowed", allowed);
                        return MapUtils.plus(status, allowedMap);
                    }
                    if (operation.equals("note")) {
                        Object sceneValue;
                        if (map != null) {
                            sceneValue = map.get("scene");
                        } else {
                            sceneValue = null;
                        }
                        String scene = null;
                        if (sceneValue instanceof String) {
                            scene = (String) sceneValue;
                        }
                        if (scene != null) {
                            CompanionScreenSettings store = this.store;
                            if (CompanionScreenSettings.ACTIVITY_TYPES.contains(scene)) {
                                synchronized (store.lock) {
                                    store.rollDay();
                                    store.activities = SetsKt.plus(store.activities, scene);
                                    store.prefs.edit().putString("activity_day", store.activityDay).putStringSet("activities", store.activities).apply();
                                }
                                store.notifyListeners();
                            }
                        }
                        if (map != null && map.containsKey("reason")) {
                            Object generation = map.get("generation");
                            Object reason = map.get("reason");
                            if ((generation instanceof Integer || generation instanceof Long)
                                    && (reason == null || reason instanceof String && CompanionScreenSettings.FAILURE_REASONS.contains(reason))) {
                                CompanionScreenSettings store = this.store;
                                String reasonText = (String) reason;
                                store.recordReason(((Number) generation).longValue(), reasonText);
                            }
                        }
                    } else {
                        if (!operation.equals("cost")) {
                            LinkedHashMap status = buildStatus();
                            Map error = Collections.singletonMap("error", "invalid_operation");
                            return MapUtils.plus(status, error);
                        }
                        Object requestValue;
                        if (map != null) {
                            requestValue = map.get("request_id");
                        } else {
                            requestValue = null;
                        }
                        String requestId;
                        if (requestValue instanceof String) {
                            requestId = (String) requestValue;
                        } else {
                            requestId = null;
                        }
                        Object timeValue;
                        if (map != null) {
                            timeValue = map.get("");
                        } else {
                            timeValue = null;
                        }
                        Number timeNumber;
                        if (timeValue instanceof Number) {
                            timeNumber = (Number) timeValue;
                        } else {
                            timeNumber = null;
                        }
                        Long timestamp;
                        if (timeNumber != null) {
                            timestamp = timeNumber.longValue();
                        } else {
                            timestamp = null;
                        }
                        Object costValue;
                        if (map != null) {
                            costValue = map.get("estimated_cny");
                        } else {
                            costValue = null;
                        }
                        Number costNumber;
                        if (costValue instanceof Number) {
                            costNumber = (Number) costValue;
                        } else {
                            costNumber = null;
                        }
                        Double cost = null;
                        Object costOrNull = null;
                        if (costNumber != null) {
                            cost = costNumber.doubleValue();
                            costOrNull = cost;
                        }
                        // A cost, when given, must be finite and not negative.
                        if (requestId != null && timestamp != null
                                && (costOrNull == null || Math.abs(cost.doubleValue()) <= Double.MAX_VALUE && cost >= 0.0)) {
                            CompanionScreenSettings store = this.store;
                            long timestampMs = timestamp;
                            String today = LocalDate.now().toString();
                            // Only costs from today are recorded.
                            if (Intrinsics.areEqual(Instant.ofEpochMilli(timestampMs).atZone(ZoneId.systemDefault()).toLocalDate()
                                    .toString(), today)) {
                                synchronized (store.lock) {
                                    store.rollDay();
                                    store.costs.put(requestId, costOrNull == null ? JSONObject.NULL : costOrNull);
                                    store.prefs.edit().putString("cost_day", store.costDay).putString("costs", store.costs.toString()).apply();
                                }
                                store.notifyListeners();
                            }
                        }
                    }
                }
            }
            return buildStatus();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
