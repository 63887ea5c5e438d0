/*
 * Gathers hardware facts into a DeviceInfo: the low-RAM flag, total memory, CPU core ids with
 * their maximum frequencies, processor count, SDK level and media performance class. loadFacts is
 * the entry point. It returns the copy held in memory, or else rebuilds one from JSON in shared
 * preferences when the stored key still matches. Failing both, it probes the device through
 * collectFacts and stores the result with toJson. Every probe and parse catches its own throwable
 * and falls back to null, so one failed source leaves the others intact.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DevicePerformance2 {

    /**
     * loadFacts is an instance method synchronized on this object, so callers go through this one
     * instance to serialize loading.
     */
    public static final DevicePerformance2 instance = new DevicePerformance2();

    /**
     * Written only inside the synchronized loadFacts; being volatile, a value written there is
     * visible to threads that read it later. While it is non-null, loadFacts returns it without
     * reading storage.
     */
    public static volatile DeviceInfo cachedFacts;
    /**
     * Kotlin's matches tests the whole name, so "cpu12" qualifies but "cpufreq" and "cpuidle" do
     * not.
     */
    public static final Regex cpuDirPattern = new Regex("cpu[0-9]+");

    public static Integer getProcessorCount() {
        Object result;
        try {
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            // A non-positive count is treated as unknown and becomes null, like a thrown
            // exception.
            result = Result.constructor_impl(availableProcessors <= 0 ? null : Integer.valueOf(availableProcessors));
        } catch (Throwable th) {
            result = Failures.createFailure(th);
        }
        return (Integer) (Result.isFailure_impl(result) ? null : result);
    }

    public static DeviceInfo collectFacts(Context context) {

        // "activity" is the activity manager service; anything else leaves activityManager null,
        // and both memory probes then give null.
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        Object lowRamResult;
        try {
            lowRamResult = Result.constructor_impl(activityManager != null ? Boolean.valueOf(activityManager.isLowRamDevice()) : null);
        } catch (Throwable th) {
            lowRamResult = Failures.createFailure(th);
        }
        Boolean bool2 = (Boolean) (Result.isFailure_impl(lowRamResult) ? null : lowRamResult);

        Object totalMemoryResult;
        try {
            Long totalMemory;
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                // A total of zero or less is reported as unknown rather than as a real size.
                totalMemory = totalMem <= 0L ? null : Long.valueOf(totalMem);
            } else {
                totalMemory = null;
            }
            totalMemoryResult = Result.constructor_impl(totalMemory);
        } catch (Throwable th) {
            totalMemoryResult = Failures.createFailure(th);
        }
        Long l = (Long) (Result.isFailure_impl(totalMemoryResult) ? null : totalMemoryResult);

        Integer processorCount = getProcessorCount();

        // Core ids come from the cpuN directories, capped at 128
        Object coreIdsResult;
        try {
            // listFiles returns null when the directory is missing or unreadable, which yields no
            // core ids.
            File[] files = new File("/sys/devices/system/cpu").listFiles();
            Collection coreIds;
            if (files != null) {
                ArrayList ids = new ArrayList<>();
                for (File file : files) {
                    Integer id;
                    if (cpuDirPattern.matches(file.getName())) {
                        // Strips the prefix and parses base 10, e.g. "cpu3" gives 3; a number too
                        // large for an int gives null and is skipped.
                        id = StringsKt.toIntOrNull(StringsKt.removePrefix(file.getName(), "cpu"), 10);
                    } else {
                        id = null;
                    }
                    if (id != null) {
                        ids.add(id);
                    }
                }
                // Sorting is numeric, so cpu10 comes after cpu2, and at most the first 128 ids are
                // kept.
                coreIds = CollectionsKt.take(CollectionsKt.sorted(ids), 128);
                // An empty result is turned into null so the core count below falls back to the
                // processor count.
                if (coreIds.isEmpty()) {
                    coreIds = null;
                }
            } else {
                coreIds = null;
            }
            coreIdsResult = Result.constructor_impl(coreIds);
        } catch (Throwable th) {
            coreIdsResult = Failures.createFailure(th);
        }
        List list = (List) (Result.isFailure_impl(coreIdsResult) ? null : coreIdsResult);
        List list2 = list == null ? CollectionsKt.emptyList() : list;
        // Builds one entry per core id, in the same order, so a frequency can be matched to its
        // core by index.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        Iterator it = list2.iterator();
        // Reads each core's maximum frequency from sysfs
        while (it.hasNext()) {
            int coreId = ((Number) it.next()).intValue();
            Object maxFrequencyResult;
            try {
                File file = new File("/sys/devices/system/cpu/cpu" + coreId + "/cpufreq/cpuinfo_max_freq");
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.UTF_8), 8192);
                Number maxFrequency;
                try {
                    char[] buffer = new char[64];
                    // A single read of at most 64 chars; e.g. "1800000\n" trims to 1800000, while
                    // empty, non-numeric or non-positive content gives null.
                    int read = reader.read(buffer);
                    if (read > 0) {
                        maxFrequency = StringsKt.toLongOrNull(StringsKt.trim((CharSequence) new String(buffer, 0, read)).toString());
                        if (maxFrequency == null || maxFrequency.longValue() <= 0L) {
                            maxFrequency = null;
                        }
                    } else {
                        maxFrequency = null;
                    }
                } catch (Throwable th) {
                    // Closes the reader, keeping any failure to close as a suppressed exception,
                    // then rethrows to the outer catch, which records a failure.
                    CloseableKt.closeFinally(reader, th);
                    throw th;
                }
                reader.close();
                maxFrequencyResult = Result.constructor_impl(maxFrequency);
            } catch (Throwable th) {
                maxFrequencyResult = Failures.createFailure(th);
            }
            // A failed read still adds a null entry, keeping the list aligned with the core ids.
            if (Result.isFailure_impl(maxFrequencyResult)) {
                maxFrequencyResult = null;
            }
            arrayList.add((Long) maxFrequencyResult);
        }
        // The core count is the number of core ids found, or the processor count when none were
        // found; the media performance class is only read on API 31 (S) and later, else null.
        return new DeviceInfo(bool2, l, list != null ? Integer.valueOf(list.size()) : processorCount, processorCount, arrayList, Build.VERSION.SDK_INT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Integer.valueOf(Build.VERSION.MEDIA_PERFORMANCE_CLASS) : null, Long.valueOf(System.currentTimeMillis()), 128);
    }

    /**
     * Copies each key of the JSON object into an insertion-ordered map and converts it with
     * DevicePerformance.fromPolicyMap; malformed JSON or a conversion failure returns null.
     */
    public static DeviceInfo parseFacts(String str) {
        Object parseResult;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> keys = jsonObject.keys();
            Sequence keySequence = SequencesKt.asSequence(keys);
            LinkedHashMap map = new LinkedHashMap<>();
            for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext();) {
                Object key = keyIterator.next();
                Object value = jsonObject.opt((String) key);
                // Arrays are read into lists of at most 128 items
                if (value instanceof JSONArray) {
                    // E.g. a 200-item array gives indices 0 to 127, so only the first 128 items
                    // are kept.
                    IntRange indices = RangesKt.until(0, Math.min(((JSONArray) value).length(), 128));
                    JSONArray array = (JSONArray) value;
                    ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
                    IntIterator indexIterator = indices.iterator();
                    while (indexIterator.hasNext()) {
                        items.add(array.opt(indexIterator.nextInt()));
                    }
                    value = items;
                }
                map.put(key, value);
            }
            Regex pattern = DevicePerformance.EMPTY_PATTERN;
            parseResult = Result.constructor_impl(DevicePerformance.fromPolicyMap(map, Build.VERSION.SDK_INT));
        } catch (Throwable th) {
            parseResult = Failures.createFailure(th);
        }
        return (DeviceInfo) (Result.isFailure_impl(parseResult) ? null : parseResult);
    }

    /**
     * Lists become JSONArray and nulls become JSONObject.NULL, because org.json's put would drop
     * the key if given a plain null. Errors from put propagate as JSONException.
     */
    public static String toJson(DeviceInfo deviceInfo) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) deviceInfo.toMap().entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            jSONObject.put(str, value instanceof List ? new JSONArray((Collection) value) : value == null ? JSONObject.NULL : value);
        }
        String string = jSONObject.toString();
        string.getClass();
        return string;
    }

    /**
     * Synchronized so that concurrent first calls collect and store the facts only once; later
     * calls return early on the cached value.
     */
    public final synchronized DeviceInfo loadFacts(Context context) {
        context.getClass();
        DeviceInfo deviceInfo = cachedFacts;
        if (deviceInfo != null) {
            return deviceInfo;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("dsh_performance_device", Context.MODE_PRIVATE);
        Regex pattern = DevicePerformance.EMPTY_PATTERN;
        // Stored facts are reused only while the SDK level and build fingerprint match
        String str = "1|" + Build.VERSION.SDK_INT + '|' + Build.FINGERPRINT;
        Object storedResult;
        try {
            String facts;
            DeviceInfo parsed;
            // Both a matching key and a stored facts string are needed; otherwise parsed stays
            // null and fresh facts are collected.
            if (Equality.areEqual(sharedPreferences.getString("key", null), str)
                    && (facts = sharedPreferences.getString("facts", null)) != null) {
                parsed = parseFacts(facts);
            } else {
                parsed = null;
            }
            storedResult = Result.constructor_impl(parsed);
        } catch (Throwable th) {
            storedResult = Result.constructor_impl(new Result.Failure(th));
        }
        // Any failure while reading or parsing is treated the same as having nothing stored.
        if (Result.isFailure_impl(storedResult)) {
            storedResult = null;
        }
        DeviceInfo storedFacts = (DeviceInfo) storedResult;
        DeviceInfo resolvedFacts;
        if (storedFacts != null) {
            // The processor count is refreshed; the rest comes from storage
            resolvedFacts = new DeviceInfo(storedFacts.lowRamDevice, storedFacts.totalMemory, storedFacts.cpuCount, getProcessorCount(), storedFacts.maxFrequencies, storedFacts.sdkInt, storedFacts.mediaPerformanceClass, true, storedFacts.collectedAt);
        } else {
            resolvedFacts = collectFacts(context);
        }
        // Only freshly collected facts are written back; apply saves in the background, and a
        // toJson failure is caught and dropped.
        if (storedFacts == null) {
            try {
                sharedPreferences.edit().putString("key", str).putString("facts", toJson(resolvedFacts)).apply();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.constructor_impl(new Result.Failure(th));
            }
        }
        // Cached even when writing to storage failed, so later calls in this process reuse it.
        cachedFacts = resolvedFacts;
        return resolvedFacts;
    }
}
