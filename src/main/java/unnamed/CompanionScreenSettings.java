package unnamed;


import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionActivity;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;

import java.time.LocalDate;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class CompanionScreenSettings {
    public static final Set DEFAULT_EXCLUDED_PACKAGES = ArrayOps.setOf(new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.whatsapp", "org.telegram.messenger", "org.thoughtcrime.securesms"});
    public static final Set ACTIVITY_TYPES = ArrayOps.setOf(new String[]{"gaming", "coding", "video", "reading", "chatting", "idle", "other"});
    public static final Set FAILURE_REASONS = ArrayOps.setOf(new String[]{"no_model", "quota", "request_failed", "permission_required"});
    public final Context context;
    public final SharedPreferences prefs;
    public final Object lock = new Object();
    public final CopyOnWriteArrayList<Function0> listeners = new CopyOnWriteArrayList<>();
    public volatile long generation;
    public volatile long revision;
    public Object owner;
    public Long lastEventAt;
    public volatile boolean stoppedByUser;
    public volatile boolean enabled;
    public String visionSession;
    public volatile boolean visionEnabled;
    public volatile Map visionSelection;
    public volatile String visionHost;
    public volatile Set excludedPackages;
    public String frequency;
    public int seriousPerHour;
    public long mutedUntilMs;
    public String activityDay;
    public Set activities;
    public ArrayList<Long> seriousTimestamps;
    public String costDay;
    public JSONObject costs;
    /** A projection to ask for once capture is allowed again. */
    public boolean projectionPending;
    /** When the companion last looked at the screen, and why it last stayed silent. */
    public Long lastObservedAtMs;
    public String lastSilentReason;

    public CompanionScreenSettings(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("companion_screen", Context.MODE_PRIVATE);
        this.prefs = prefs;
        this.enabled = prefs.getBoolean("enabled", false);
        this.visionEnabled = prefs.getBoolean("vision_enabled", false);
        this.visionSelection = AgentResultMapper.parseJsonStringMap(prefs.getString("vision_selection", null));
        String host = prefs.getString("vision_host", null);
        this.visionHost = (host == null || !AgentResultMapper.isPrintableTextWithin(512, host)) ? null : host;
        Set<String> packagesRaw = prefs.getStringSet("excluded_packages", null);
        Set packages = packagesRaw != null ? CollectionUtils.copyToSet(packagesRaw) : null;
        // A stored copy of the default package list counts as no exclusions.
        this.excludedPackages = (packages == null || packages.equals(DEFAULT_EXCLUDED_PACKAGES)) ? null : packages;
        if (this.excludedPackages == null) {
            this.excludedPackages = Collections.emptySet();
        }
        String frequency = prefs.getString("frequency", "normal");
        this.frequency = frequency;
        int perHourRaw = prefs.getInt("serious_per_hour", 0);
        // Stored values outside 0 to 60, which applySettings refuses, fall back to 0.
        Integer perHour = (perHourRaw >= 0 && perHourRaw < 61) ? Integer.valueOf(perHourRaw) : null;
        this.seriousPerHour = perHour != null ? perHour.intValue() : 0;
        this.mutedUntilMs = prefs.getLong("muted_until_ms", 0L);
        String activityDay = prefs.getString("activity_day", "");
        this.activityDay = activityDay;
        Set<String> activities = prefs.getStringSet("activities", Collections.emptySet());
        this.activities = CollectionUtils.copyToSet(activities);
        String serious = prefs.getString("serious", "");
        Iterable parts = StringUtils.split(serious, new char[]{','}, 0, 6);
        ArrayList<Long> timestamps = new ArrayList<>();
        for (Object part : parts) {
            Long timestamp = IntParser.toLongOrNull((String) part);
            if (timestamp != null) {
                timestamps.add(timestamp);
            }
        }
        this.seriousTimestamps = new ArrayList<>(timestamps);
        String costDay = prefs.getString("cost_day", "");
        this.costDay = costDay;
        Object result;
        try {
            result = Result.constructor_impl(new JSONObject(Objects.requireNonNull(prefs.getString("costs", "{}"))));
        } catch (Throwable e) {
            result = Failures.createFailure(e);
        }
        this.costs = (JSONObject) (Result.exceptionOrNull_impl(result) != null ? new JSONObject() : result);
    }

    public final boolean isCurrent(long expectedRevision) {
        boolean current;
        synchronized (this.lock) {
            current = this.owner != null && this.enabled && expectedRevision == this.revision && System.currentTimeMillis() >= this.mutedUntilMs;
        }
        return current;
    }

    public final boolean isCurrentOwner(long expectedRevision, Object settings) {
        boolean current;
        synchronized (this.lock) {
            current = this.owner == settings && isCurrent(expectedRevision);
        }
        return current;
    }

    /** Capture may go on for this generation: the owner still holds it, it is enabled and not muted. */
    public final boolean canCaptureAt(long expectedGeneration, Object settings) {
        synchronized (this.lock) {
            return this.owner != null && this.owner == settings && this.enabled && expectedGeneration == this.generation
                    && System.currentTimeMillis() >= this.mutedUntilMs;
        }
    }

    public final boolean applySettings(Map map) {
        boolean z = false;
        synchronized (this.lock) {
            for (Object key : map.keySet()) {
                if (!CollectionUtils.contains(ArrayOps.setOf(new String[]{"", "enabled", "frequency", "excluded_packages", "serious_per_hour", "vision_enabled", "vision_selection", "vision_host"}), key)) {
                    return false;
                }
            }
            Object enabledValue = map.get("enabled");
            if (enabledValue == null) {
                enabledValue = Boolean.valueOf(this.enabled);
            }
            Object visionEnabledValue = map.get("vision_enabled");
            if (visionEnabledValue == null) {
                visionEnabledValue = Boolean.valueOf(this.visionEnabled);
            }
            Map selection = this.visionSelection;
            if (map.containsKey("vision_selection")) {
                selection = AgentResultMapper.parseJsonStringMap(map.get("vision_selection"));
                if (selection == null) {
                    return false;
                }
            }
            Object hostValue = map.get("vision_host");
            if (hostValue == null) {
                hostValue = this.visionHost;
            }
            Object frequencyValue = map.get("frequency");
            if (frequencyValue == null) {
                frequencyValue = this.frequency;
            }
            Object packagesValue = map.get("excluded_packages");
            if (packagesValue == null) {
                packagesValue = CollectionUtils.toList(this.excludedPackages);
            }
            Object perHourValue = map.get("serious_per_hour");
            if (perHourValue == null) {
                perHourValue = Integer.valueOf(this.seriousPerHour);
            }
            if (!(enabledValue instanceof Boolean) || !(visionEnabledValue instanceof Boolean)
                    || (hostValue != null && (!(hostValue instanceof String) || !AgentResultMapper.isPrintableTextWithin(512, (String) hostValue)))
                    || !CollectionUtils.contains(ArrayOps.setOf(new String[]{"quiet", "normal", "chatty", "live"}), frequencyValue)
                    || !(packagesValue instanceof List)) {
                return false;
            }
            Iterable iterable = (Iterable) packagesValue;
            for (Object item : iterable) {
                if (!(item instanceof String) || StringUtils.isBlank((CharSequence) item)) {
                    return false;
                }
            }
            if (!(perHourValue instanceof Integer)) {
                return false;
            }
            int perHour = ((Number) perHourValue).intValue();
            if (perHour < 0 || perHour >= 61) {
                return false;
            }
            ArrayList list = new ArrayList(CollectionUtils.sizeOrDefault(iterable));
            for (Object item : iterable) {
                list.add((String) item);
            }
            Set packages = CollectionUtils.copyToSet(list);
            boolean wasEnabled = this.enabled;
            if (!this.prefs.edit().putBoolean("enabled", ((Boolean) enabledValue).booleanValue()).putString("frequency", (String) frequencyValue).putBoolean("vision_enabled", ((Boolean) visionEnabledValue).booleanValue()).putString("vision_selection", selection != null ? new JSONObject(selection).toString() : null).putString("vision_host", (String) hostValue).putStringSet("excluded_packages", packages).putInt("serious_per_hour", ((Number) perHourValue).intValue()).commit()) {
                this.enabled = false;
                this.revision++;
                this.generation++;
            } else {
                if (!Boolean.valueOf(wasEnabled).equals(enabledValue)) {
                    this.generation++;
                }
                this.visionEnabled = ((Boolean) visionEnabledValue).booleanValue();
                this.visionSelection = selection;
                this.visionHost = (String) hostValue;
                this.enabled = ((Boolean) enabledValue).booleanValue();
                this.frequency = (String) frequencyValue;
                this.excludedPackages = packages;
                this.seriousPerHour = ((Number) perHourValue).intValue();
                this.revision++;
                z = true;
            }
        }
        if (!this.enabled) {
            CompanionScreenProjectionService service = CompanionScreenProjectionService.instance;
            DshHelper.stopCompanionProjection(this.context);
        }
        notifyListeners();
        return z;
    }

    public final void disable() {
        synchronized (this.lock) {
            this.enabled = false;
            this.revision++;
            this.generation++;
            this.prefs.edit().putBoolean("enabled", false).commit();
        }
        CompanionScreenProjectionService service = CompanionScreenProjectionService.instance;
        DshHelper.stopCompanionProjection(this.context);
        notifyListeners();
    }

    public final void launch() {
        this.stoppedByUser = false;
        CompanionScreenProjectionService service = CompanionScreenProjectionService.instance;
        DshHelper.stopCompanionProjection(this.context);
        synchronized (this.lock) {
            this.revision++;
            this.generation++;
        }
        notifyListeners();
        try {
            this.context.startActivity(new Intent(this.context, CompanionScreenProjectionActivity.class).putExtra("generation", this.generation).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            notifyListeners();
        }
    }

    public final void setOwner(Object settings, boolean acquire) {
        boolean changed;
        synchronized (this.lock) {
            if (acquire) {
                if (this.owner != settings) {
                    this.owner = settings;
                    this.revision++;
                    this.generation++;
                    changed = true;
                } else {
                    changed = false;
                }
            } else if (this.owner == settings) {
                this.owner = null;
                this.revision++;
                this.generation++;
                changed = true;
            } else {
                changed = false;
            }
        }
        if (changed) {
            if (!acquire) {
                CompanionScreenProjectionService service = CompanionScreenProjectionService.instance;
                DshHelper.stopCompanionProjection(this.context);
            }
            notifyListeners();
        }
    }

    public final void rollDay() {
        String string = LocalDate.now().toString();
        if (Equality.equal(this.activityDay, string) && Equality.equal(this.costDay, string)) {
            return;
        }
        if (!Equality.equal(this.activityDay, string)) {
            this.activityDay = string;
            this.activities = Collections.emptySet();
        }
        if (!Equality.equal(this.costDay, string)) {
            this.costDay = string;
            this.costs = new JSONObject();
        }
        this.prefs.edit().putString("activity_day", this.activityDay).putStringSet("activities", this.activities).putString("cost_day", this.costDay).putString("costs", this.costs.toString()).apply();
    }

    public final void notifyListeners() {
        Iterator<Function0> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().invoke();
        }
    }

    public final void setVisionSession(long expectedRevision, String session) {
        synchronized (this.lock) {
            if (this.revision != expectedRevision || Equality.equal(this.visionSession, session)) {
                return;
            }
            this.visionSession = session;
            Unit unit = Unit.INSTANCE;
        }
        notifyListeners();
    }

    /**
     * The companion's note on a look at the screen of this generation: when it was, and the reason
     * it stayed silent (null when it spoke). A note of another generation is stale and dropped.
     */
    public final void recordReason(long generation, String reason) {
        synchronized (this.lock) {
            if (generation != this.generation) {
                return;
            }
            this.lastObservedAtMs = System.currentTimeMillis();
            this.lastSilentReason = reason;
        }
        notifyListeners();
    }

    /** The user paused screen watching: the projection stops until it is asked for again. */
    public final void pause() {
        this.stoppedByUser = true;
        synchronized (this.lock) {
            this.revision++;
            this.generation++;
        }
        DshHelper.stopCompanionProjection(this.context);
        notifyListeners();
    }

    public final void clearMute() {
        boolean changed;
        synchronized (this.lock) {
            if (this.mutedUntilMs <= System.currentTimeMillis()) {
                changed = false;
            } else {
                this.mutedUntilMs = 0L;
                this.revision++;
                this.generation++;
                this.prefs.edit().putLong("muted_until_ms", 0L).commit();
                changed = true;
            }
        }
        if (changed) {
            notifyListeners();
        }
    }

}
