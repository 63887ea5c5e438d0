/*
 * Bridges a Flutter method channel to Android sound and vibration services, answering each call on
 * the main thread through one dispatcher that keys everything by a caller-chosen name. Sounds go
 * through a lazily built SoundPool: "load" maps names to sample ids, and "play" either plays at
 * once, subject to ringer and do-not-disturb checks, or queues the request in pendingPlays until
 * the sample id appears in loadedSamples. Haptic patterns arrive as number lists through
 * "patterns", are compiled on first "haptic" into timed VibrationEffects for the richest tier the
 * device supports, and are cached. Effects with a later start are posted on a main-looper Handler,
 * and "stop" uses activeHaptic and hapticEndTime to decide whether to cancel the vibrator.
 * onAttachedToEngine must run before any call, because the context and vibrator are set there.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class SoundHapticsPlugin implements FlutterPlugin, MethodCallHandler {
    private static final String TAG = "DshFeel";
    private static final String CHANNEL = "dsh/feel";
    /**
     * Attributes passed with each immediate vibration on releases below TIRAMISU.
     */
    public static final AudioAttributes SONIFICATION_ATTRIBUTES = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
    /**
     * Checked as a group with areEffectsSupported; the tuned tier is chosen only if every one
     * reports status 1.
     */
    public static final int[] PREDEFINED_EFFECTS = {2, 0, 5};
    /**
     * Maps a sound name to its SoundPool sample id; "load" fills a name only once, so a second
     * load of the same name keeps the first sample.
     */
    public final HashMap<String, Integer> soundIds = new HashMap<>();
    /**
     * "play" starts a sound at once only when its sample id is in this set; otherwise the request
     * goes to pendingPlays.
     */
    public final HashSet<Integer> loadedSamples = new HashSet<>();
    /**
     * Maps a pattern name to its parsed steps, sorted; the whole map is replaced on each
     * "patterns" call.
     */
    public final HashMap<String, List<VibrationStep>> patterns = new HashMap<>();
    /**
     * Maps a sound name to the stream id of its last successful play, so "stop" can halt that
     * stream.
     */
    public final HashMap<String, Integer> playingStreams = new HashMap<>();
    /**
     * Cache of compiled effects per pattern name; it is cleared with patterns so no compilation
     * outlives the steps it came from.
     */
    public final HashMap<String, List<TimedEffect>> compiledEffects = new HashMap<>();
    /**
     * Holds plays requested before their sample was loaded, keyed by sample id with the name and
     * the request uptime; a repeat request for the same id overwrites the earlier one.
     */
    public final HashMap<Integer, Pair> pendingPlays = new HashMap<>();
    /**
     * Delayed haptic effects are posted here with the pattern name as token, but every removal
     * passes null and so drops all pending callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public android.os.Vibrator vibrator;
    public SoundPool soundPool;
    private MethodChannel channel;
    /**
     * Device capability tier, found on the first compile and reused for every later pattern.
     */
    public HapticLevel hapticLevel;
    public AppDispatcher primitiveInfo;
    /**
     * Name of the last pattern started by "haptic"; "stop" compares against it before touching the
     * vibrator.
     */
    public String activeHaptic;
    /**
     * Uptime in ms until which the active haptic is treated as still running.
     */
    public long hapticEndTime;
    /**
     * Attributes given to the SoundPool when "load" first creates it.
     */
    public static final AudioAttributes MEDIA_ATTRIBUTES = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

    /**
     * Flattens steps into one non-repeating waveform of timings and amplitudes, using count as the
     * running end time in ms. For example, a tap at 0 with amplitude 1 and sharpness 0.7, then a
     * step at 50 lasting 100 with amplitude 0.8, gives 12ms at 255, a 38ms silent gap, then four
     * 25ms segments at 51, 102, 153 and 204.
     */
    public static VibrationEffect buildWaveform(List<VibrationStep> vibrationStepList) {
        ArrayList longArray = new ArrayList();
        ArrayList intArray = new ArrayList();
        int count = 0;
        for (VibrationStep vibrationStep : vibrationStepList) {
            int delay = vibrationStep.start;
            float amplitude = vibrationStep.amplitude;
            // A step that starts before count gets no gap and simply follows the previous segment,
            // so overlapping steps are played in sequence.
            int assignmentStart = delay - count;
            if (assignmentStart > 0) {
                longArray.add(Long.valueOf(assignmentStart));
                intArray.add(0);
                count += assignmentStart;
            }
            int duration = vibrationStep.duration;
            if (duration > 0) {
                // Ramp the amplitude up over four equal segments.
                int duration2 = Math.max(1, duration / 4);
                for (int i = 1; i <= 4; i++) {
                    // The lower bound of 1 keeps a zero amplitude from producing level 0, which
                    // the waveform would treat as off.
                    int level = RangesKt.coerceIn(
                            MathKt.roundToInt(RangesKt.coerceIn(amplitude * i / 4f,
                                    0f, 1f) * 255f), 1, 255);
                    if (duration2 > 0) {
                        longArray.add(Long.valueOf(duration2));
                        intArray.add(level);
                        count += duration2;
                    }
                }
            } else {
                // A tap has no duration of its own, so it gets a fixed pulse: 12ms if sharpness is
                // at least 0.5, otherwise 22ms.
                int assignmentDuration = vibrationStep.sharpness >= 0.5f ? 12 : 22;
                int level = RangesKt.coerceIn(
                        MathKt.roundToInt(RangesKt.coerceIn(amplitude, 0f, 1f) * 255f), 1, 255);
                longArray.add(Long.valueOf(assignmentDuration));
                intArray.add(level);
                count += assignmentDuration;
            }
        }
        return VibrationEffect.createWaveform(
                CollectionsKt.toLongArray(longArray),
                CollectionsKt.toIntArray(intArray), -1);
    }

    // Plays the sound only when the ringer is in normal mode and no interruption filter is active.
    public final void playIfAllowed(SoundPool soundPool, String str, int num) {
        Context context = this.context;
        // The context is only set in onAttachedToEngine; calling earlier throws.
        if (context == null) {
            Equality.throwUninitialized("context");
            throw null;
        }
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        // A missing AudioManager skips the ringer check rather than blocking playback.
        if (audioManager == null || audioManager.getRingerMode() == 2) {
            Context context2 = this.context;
            if (context2 == null) {
                Equality.throwUninitialized("context");
                throw null;
            }
            NotificationManager notificationManager = context2.getSystemService(
                    NotificationManager.class);
            // With no NotificationManager the filter stays 0, which passes the check below.
            int i = 0;
            if (notificationManager != null) {
                i = notificationManager.getCurrentInterruptionFilter();
            }
            if (i <= 1) {
                int play = soundPool.play(num, 1.0f, 1.0f, 1, 0, 1.0f);
                // SoundPool.play returns 0 on failure, so only real stream ids are recorded, each
                // overwriting any earlier one for the same name.
                if (play != 0) {
                    this.playingStreams.put(str, Integer.valueOf(play));
                }
            }
        }
    }

    /**
     * Takes the default vibrator, through VibratorManager from S onward, which may be null;
     * "haptic" and "probe" then treat the device as having no haptics. The channel handler is
     * registered last, once the context and vibrator are set.
     */
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Vibrator defaultVibrator;
        Context context = binding.applicationContext;
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = context.getSystemService(
                    VibratorManager.class);
            defaultVibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
        } else {
            defaultVibrator = context.getSystemService(Vibrator.class);
        }
        this.vibrator = defaultVibrator;
        this.channel = new MethodChannel(binding.binaryMessenger, CHANNEL);
        this.channel.setMethodCallHandler(this);
    }

    /**
     * Detaches the channel, drops all scheduled effects and releases the SoundPool. Patterns,
     * compiled effects and the haptic tier are kept, but sound ids are cleared, so a later "load"
     * rebuilds the pool and reloads every name.
     */
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (this.channel != null) {
            this.channel.setMethodCallHandler(null);
            this.channel = null;
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        this.soundIds.clear();
        this.loadedSamples.clear();
        this.pendingPlays.clear();
        this.playingStreams.clear();
    }

    /**
     * Each branch replies exactly once: missing or mistyped arguments are answered with
     * success(null) rather than an error, and unknown methods get notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        List<VibrationStep> list;
        boolean hapticsSupported;
        Map<?, ?> map;
        ArrayList<VibrationStep> arrayList;
        Object patternEnd;
        switch (call.method) {
            // Drops queued plays and every scheduled haptic callback, but leaves sounding streams
            // and an already started vibration alone.
            case "stopPending" -> {
                this.pendingPlays.clear();
                this.handler.removeCallbacksAndMessages(null);
                result.success(null);
                return;
            }

            case "haptic" -> {
                Object obj = call.arguments;
                String str = obj instanceof String ? (String) obj : null;
                Vibrator vibrator = this.vibrator;
                if (str == null || vibrator == null) {
                    result.success(null);
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    result.success(null);
                    return;
                }
                List<TimedEffect> orDefault = this.compiledEffects.get(str);
                // Uses the cached compilation if present, else compiles the stored pattern; an
                // unknown name, or a pattern that compiles to nothing, ends the call without
                // vibrating.
                if (orDefault == null && (orDefault = (list = this.patterns.get(str)) == null ? null : compileEffects(vibrator, list)) == null) {
                    result.success(null);
                    return;
                }
                this.compiledEffects.put(str, orDefault);
                // Pending callbacks from any earlier haptic are removed so two patterns' delayed
                // effects never interleave.
                this.handler.removeCallbacksAndMessages(null);
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (TimedEffect timedEffect : orDefault) {
                    // Effects at start 0 or earlier play immediately; later ones are posted
                    // relative to one uptime base taken before the loop, so their spacing does not
                    // drift.
                    if (timedEffect.start <= 0) {
                        VibrationEffect effect = timedEffect.effect;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            vibrator.vibrate(effect, AttributeHelper.defaultAttributes());
                        } else {
                            vibrator.vibrate(effect, SONIFICATION_ATTRIBUTES);
                        }
                    } else {
                        this.handler.postAtTime(new DispatchRunnable4(this, vibrator, timedEffect, 17), str, timedEffect.start + uptimeMillis2);
                    }
                }
                this.activeHaptic = str;
                // The end time is the largest start plus duration over the pattern's steps, or 0
                // if there are none. Steps ending at 40 and 300 give hapticEndTime = now + 300 +
                // 150 = now + 450.
                List<VibrationStep> pattern = this.patterns.get(str);
                if (pattern != null) {
                    Iterator<VibrationStep> it = pattern.iterator();
                    if (!it.hasNext()) {
                        patternEnd = null;
                    } else {
                        VibrationStep next = it.next();
                        Object valueOf = Integer.valueOf(next.start + next.duration);
                        while (it.hasNext()) {
                            VibrationStep next2 = it.next();
                            Integer num = Integer.valueOf(next2.start + next2.duration);
                            if (((Comparable) valueOf).compareTo(num) < 0) {
                                valueOf = num;
                            }
                        }
                        patternEnd = valueOf;
                    }
                    if (patternEnd == null) {
                        patternEnd = 0;
                    }
                } else {
                    patternEnd = 0;
                }
                this.hapticEndTime = uptimeMillis2 + ((Integer) patternEnd).intValue() + 150;
                result.success(null);
                return;
            }

            case "load" -> {
                Object arguments = call.arguments;
                Map<?, ?> map2 = arguments instanceof Map ? (Map<?, ?>) arguments : null;
                if (map2 == null) {
                    result.success(null);
                    return;
                }
                // The pool is created on the first "load" with at most four simultaneous streams.
                SoundPool soundPool = this.soundPool;
                if (soundPool == null) {
                    soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(MEDIA_ATTRIBUTES).build();
                    soundPool.setOnLoadCompleteListener(new LoadListener(this));
                    this.soundPool = soundPool;
                }
                for (Map.Entry<?, ?> entry2 : map2.entrySet()) {
                    String str2 = (String) entry2.getKey();
                    String str3 = (String) entry2.getValue();
                    // Names already loaded are skipped, even if the new path differs.
                    if (!this.soundIds.containsKey(str2)) {
                        this.soundIds.put(str2, soundPool.load(str3, 1));
                    }
                }
                result.success(null);
                return;
            }

            case "play" -> {
                Object obj2 = call.arguments;
                String str4 = obj2 instanceof String ? (String) obj2 : null;
                SoundPool soundPool = this.soundPool;
                if (str4 == null || soundPool == null) {
                    result.success(null);
                    return;
                }
                Integer num2 = this.soundIds.get(str4);
                if (num2 == null) {
                    result.success(null);
                    return;
                }
                int intValue = num2;
                // A sample not yet in loadedSamples is parked with the request time rather than
                // played; loaded samples go through the ringer and interruption checks.
                if (!this.loadedSamples.contains(num2)) {
                    this.pendingPlays.put(num2, new Pair(str4, SystemClock.uptimeMillis()));
                } else {
                    playIfAllowed(soundPool, str4, intValue);
                }
                result.success(null);
                return;
            }
            case "stop" -> {
                Object obj3 = call.arguments;
                String str5 = obj3 instanceof String ? (String) obj3 : null;
                if (str5 == null) {
                    result.success(null);
                    return;
                }
                // The vibrator is cancelled only if this name is the active haptic and its end
                // time has not passed, so a stop after that window leaves the vibrator untouched.
                if (Equality.areEqual(this.activeHaptic, str5)) {
                    this.handler.removeCallbacksAndMessages(null);
                    if (SystemClock.uptimeMillis() < this.hapticEndTime) {
                        Vibrator vibrator2 = this.vibrator;
                        if (vibrator2 != null) {
                            vibrator2.cancel();
                        }
                    }
                    this.activeHaptic = null;
                }
                // The sound side is handled whether or not the name matched a haptic: a queued
                // play is dropped, and a recorded stream is removed and stopped.
                Integer num3 = this.soundIds.get(str5);
                if (num3 != null) {
                    this.pendingPlays.remove(Integer.valueOf(num3));
                }
                Integer num4 = this.playingStreams.remove(str5);
                if (num4 != null) {
                    int intValue2 = num4;
                    SoundPool soundPool2 = this.soundPool;
                    if (soundPool2 != null) {
                        soundPool2.stop(intValue2);
                    }
                }
                result.success(null);
                return;
            }
            case "probe" -> {
                // Haptics are reported only from Q onward with a vibrator that has hardware;
                // sounds are always reported as available.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    hapticsSupported = false;
                } else {
                    Vibrator vibrator3 = this.vibrator;
                    hapticsSupported = vibrator3 != null && vibrator3.hasVibrator();
                }
                result.success(MapsKt.mapOf(new Pair[]{
                        new Pair("haptics", hapticsSupported),
                        new Pair("sounds", Boolean.TRUE)}));
                return;
            }
            case "patterns" -> {
                Object obj4 = call.arguments;
                map = obj4 instanceof Map<?, ?> ? (Map<?, ?>) obj4 : null;
                if (map == null) {
                    result.success(null);
                    return;
                }
                // Both maps are emptied first, so any name missing from the new map can no longer
                // be played.
                this.patterns.clear();
                this.compiledEffects.clear();
                for (Map.Entry<?, ?> entry4 : map.entrySet()) {
                    Object key = entry4.getKey();
                    Object value3 = entry4.getValue();
                    if (key instanceof String) {
                        // A value that is not a list skips its key; a list with no valid steps
                        // still stores an empty pattern, which then compiles to nothing.
                        Iterable<?> iterable = value3 instanceof List ? (List<?>) value3 : null;
                        if (iterable == null) {
                            list = null;
                        } else {
                            arrayList = new ArrayList();
                            for (Object obj6 : iterable) {
                                Iterable<?> iterable2 = obj6 instanceof List ? (List<?>) obj6 : null;
                                VibrationStep parseStep = null;
                                ArrayList<Float> floats = null;
                                if (iterable2 != null) {
                                    floats = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                                    for (Object obj7 : iterable2) {
                                        Number number = obj7 instanceof Number ? (Number) obj7 : null;
                                        // One non-number element discards that whole step.
                                        if (number == null) {
                                            floats = null;
                                            break;
                                        }
                                        floats.add(number.floatValue());
                                    }
                                }
                                // Each step is [start, amplitude, sharpness, duration].
                                if (floats != null && floats.size() == 4) {
                                    // Input order is [start, amplitude, sharpness, duration];
                                    // amplitude and sharpness are clamped to 0..1, start and
                                    // duration rounded. For example, [10.4, 1.3, 0.2, 99.6]
                                    // becomes start 10, amplitude 1, sharpness 0.2, duration 100.
                                    parseStep = new VibrationStep(RangesKt.coerceIn((float) floats.get(1),
                                            0f, 1f),
                                            RangesKt.coerceIn((float) floats.get(2), 0f, 1f),
                                            MathKt.roundToInt((float) floats.get(0)), MathKt.roundToInt((float) floats.get(3)));
                                }
                                if (parseStep != null) {
                                    arrayList.add(parseStep);
                                }
                            }
                            list = arrayList;
                        }
                        if (list != null) {
                            // Steps are sorted before storing because the compile steps read each
                            // step's successor by list position.
                            this.patterns.put((String) key, CollectionsKt.sortedWith(list, new Comparator2(5)));
                        }
                    }
                }
                result.success(null);
                return;
            }
            default -> {
                result.notImplemented();
            }
        }
    }

    // Turns a pattern into timed effects, using the richest haptic level the device supports.
    private final List<TimedEffect> compileEffects(Vibrator vibrator, List<VibrationStep> list) {
        // An empty pattern yields null, so "haptic" returns without vibrating.
        if (list.isEmpty()) {
            return null;
        }
        HapticLevel level = this.hapticLevel;
        // Tier detection runs once: composed if primitives 1 and 7 are supported, else tuned if
        // all predefined effects are, else amplitude or basic by amplitude control.
        if (level == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppDispatcher support = new AppDispatcher(vibrator);
                this.primitiveInfo = support;
                if (support.isPrimitiveSupported(1) && support.isPrimitiveSupported(7)) {
                    level = HapticLevel.COMPOSED;
                }
            }
            if (level == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int[] statuses = vibrator.areEffectsSupported(Arrays.copyOf(PREDEFINED_EFFECTS, 3));
                boolean allSupported = true;
                for (int status : statuses) {
                    if (status != 1) {
                        allSupported = false;
                        break;
                    }
                }
                if (allSupported) {
                    level = HapticLevel.TUNED;
                }
            }
            if (level == null) {
                if (vibrator.hasAmplitudeControl()) {
                    level = HapticLevel.AMPLITUDE;
                } else {
                    level = HapticLevel.BASIC;
                }
            }
            this.hapticLevel = level;
            Log.i(TAG, "haptics: " + level);
        }

        // The composed tier builds one effect for the whole pattern; cursor is the time in ms at
        // which the last added primitive ends, and each delay is the step's time minus cursor,
        // never negative.
        if (level == HapticLevel.COMPOSED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppDispatcher support = this.primitiveInfo;
            if (support == null) {
                support = new AppDispatcher(vibrator);
                this.primitiveInfo = support;
            }
            VibrationEffect effect = null;
            if (support.isPrimitiveSupported(1) && support.isPrimitiveSupported(7)) {
                VibrationEffect.Composition composition = VibrationEffect.startComposition();
                int cursor = 0;
                int added = 0;
                int index = 0;
                for (VibrationStep step : list) {
                    index++;
                    int duration = step.duration;
                    int start = step.start;
                    float amplitude = step.amplitude;
                    int primitive;
                    float scale;
                    int at;
                    if (duration > 0) {
                        primitive = duration >= 250 ? 5 : 4;
                        if (!support.isPrimitiveSupported(primitive)) {
                            continue;
                        }
                        // The primitive is placed so it ends at the step's end, but never before
                        // its start. If the primitive lasted 200ms, a step at 100 lasting 300
                        // gives at = max(100, 400 - 200) = 200; with cursor 0 and a next step at
                        // 350, 200 + 200 = 400 > 350, so the step is skipped.
                        at = Math.max(start, step.duration + start - support.primitiveDuration(primitive));
                        VibrationStep next = CollectionsKt.getOrNull(list, index);
                        // Skip primitives that would overlap the next step.
                        if (next != null && support.primitiveDuration(primitive) + Math.max(cursor, at) > next.start) {
                            continue;
                        }
                        scale = RangesKt.coerceIn(amplitude, 0.1F, 1.0F);
                    } else {
                        // Taps below amplitude 0.45 count as soft and those below sharpness 0.5 as
                        // dull; primitives 8 and 2 are used only when supported, falling back to 7
                        // or 1.
                        boolean soft = amplitude < 0.45F;
                        boolean dull = step.sharpness < 0.5F;
                        if (dull && soft && support.isPrimitiveSupported(8)) {
                            primitive = 8;
                        } else if (dull && !soft && support.isPrimitiveSupported(2)) {
                            primitive = 2;
                        } else {
                            primitive = soft ? 7 : 1;
                        }
                        if (soft) {
                            // Soft taps are boosted before clamping to 0.2..1: amplitude 0.3
                            // becomes 0.54.
                            amplitude *= 1.8F;
                        }
                        scale = RangesKt.coerceIn(amplitude, 0.2F, 1.0F);
                        at = start;
                    }
                    CompositionCompat.addPrimitive(composition, primitive, scale, Math.max(0, at - cursor));
                    cursor = support.primitiveDuration(primitive) + Math.max(cursor, at);
                    added++;
                }
                // If every step was skipped, no effect is built, and the code falls through to the
                // waveform fallbacks below.
                if (added != 0) {
                    effect = composition.compose();
                }
            }
            if (effect != null) {
                return CollectionsKt.listOf(new TimedEffect(0, effect, 0));
            }
        }

        // The tuned tier returns one timed effect per step, letting the Handler schedule each at
        // its own start.
        if (level == HapticLevel.TUNED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<TimedEffect> effects = new ArrayList<>();
            int index = 0;
            for (VibrationStep step : list) {
                index++;
                int duration = step.duration;
                float amplitude = step.amplitude;
                int start = step.start;
                if (duration > 0) {
                    if (vibrator.hasAmplitudeControl()) {
                        VibrationStep next = CollectionsKt.getOrNull(list, index);
                        // A duration step is cut off at the next step's start: a step at 0 lasting
                        // 200 with the next at 120 plays 120ms. Without amplitude control,
                        // duration steps are dropped.
                        int length = Math.min(duration, (next != null ? next.start : start + duration) - start);
                        if (length > 0) {
                            VibrationEffect effect = buildWaveform(CollectionsKt.listOf(new VibrationStep(amplitude, step.sharpness, 0, length)));
                            effects.add(new TimedEffect(start, effect, length));
                        }
                    }
                    continue;
                }
                // Taps map to a predefined effect by amplitude thresholds of 0.55 and 0.8.
                VibrationEffect effect = VibrationEffect.createPredefined(amplitude < 0.55F
                        ? 2 : amplitude < 0.8F ? 0 : 5);
                effects.add(new TimedEffect(start, effect, 0));
            }
            if (!effects.isEmpty()) {
                return effects;
            }
        }

        // Without amplitude control, only taps count, and they collapse into one predefined
        // effect: id 1 for several taps, otherwise picked by the strongest amplitude against 0.75
        // and 0.45. No taps, or a release below Q, gives null.
        if (!vibrator.hasAmplitudeControl()) {
            VibrationEffect effect = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ArrayList<VibrationStep> taps = new ArrayList<>();
                for (VibrationStep step : list) {
                    if (step.duration == 0) {
                        taps.add(step);
                    }
                }
                Iterator<VibrationStep> it = taps.iterator();
                Float strongest;
                if (!it.hasNext()) {
                    strongest = null;
                } else {
                    float max = it.next().amplitude;
                    while (it.hasNext()) {
                        max = Math.max(max, it.next().amplitude);
                    }
                    strongest = max;
                }
                if (strongest != null) {
                    float value = strongest;
                    effect = VibrationEffect.createPredefined(taps.size() > 1 ? 1
                            : value >= 0.75F ? 5 : value >= 0.45F ? 0 : 2);
                }
            }
            if (effect != null) {
                return CollectionsKt.listOf(new TimedEffect(0, effect, 0));
            }
            return null;
        }
        // With amplitude control, the whole pattern plays as a single waveform starting at once.
        return CollectionsKt.listOf(new TimedEffect(0, buildWaveform(list), 0));
    }
}
