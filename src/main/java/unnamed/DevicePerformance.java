/*
 * Turns a map of stored device measurements into a DeviceInfo and ranks a DeviceInfo into a
 * PerformanceTier, which shouldDegrade then uses. fromPolicyMap accepts only policy version 1
 * recorded for the SDK level passed as i. It drops any value that is missing, of the wrong type or
 * out of range, so tierOf sees null instead of bad data. tierOf checks the LOW conditions first,
 * then the strict HIGH conditions, and otherwise returns MEDIUM.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public abstract class DevicePerformance {
    public static final Regex EMPTY_PATTERN = new Regex("");
    /**
     * Matches a --max-old-space-size, --max-old-space-size-percentage or --max-heap-size flag,
     * with - or _ between words, when it begins the text or follows whitespace or a quote, and is
     * followed by =, whitespace, a quote or the end.
     */
    public static final Regex HEAP_FLAG_PATTERN = new Regex("(?:^|[\\s\"'])--(?:max[-_]old[-_]space[-_]size(?:[-_]percentage)?|max[-_]heap[-_]size)(?:[=\\s\"']|$)");

    public static DeviceInfo fromPolicyMap(LinkedHashMap networkRequestFailedMap, int i) {
        Number number;
        Number number2;
        Number number5;
        Object obj = networkRequestFailedMap.get("policyVersion");
        Number number6 = null;
        if (obj instanceof Number) {
            number = (Number) obj;
        } else {
            number = null;
        }
        // Any other version, or a missing or non-numeric one, rejects the whole map with null.
        if (number == null || number.intValue() != 1) {
            return null;
        }
        Object obj2 = networkRequestFailedMap.get("sdkInt");
        if (obj2 instanceof Number) {
            number2 = (Number) obj2;
        } else {
            number2 = null;
        }
        // A map recorded under an SDK level other than i is discarded.
        if (number2 == null || number2.intValue() != i) {
            return null;
        }
        Object obj3 = networkRequestFailedMap.get("");
        Boolean bool = obj3 instanceof Boolean ? (Boolean) obj3 : null;
        Long readLong = readLong(networkRequestFailedMap, "totalMemoryBytes");
        Long readLong2 = readLong(networkRequestFailedMap, "cpuCores");
        // cpuCores is kept only if it is a positive number no larger than 128; 0, -2 and 200 all
        // become null.
        Integer valueOf = (readLong2 == null || (readLong2.longValue() > 128 ? 1 : (readLong2.longValue() == 128 ? 0 : -1)) > 0) ? null : Integer.valueOf((int) readLong2.longValue());
        Object obj4 = networkRequestFailedMap.get("cpuMaxKhz");
        List list = obj4 instanceof List ? (List) obj4 : null;
        ArrayList arrayList = null;
        if (list != null) {
            // Only the first 128 entries are read; each non-numeric or non-positive entry is
            // stored as null, so list positions are preserved.
            Iterable taken = CollectionsKt.take(list, 128);
            arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(taken, 10));
            Iterator it = taken.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof Number) {
                    number5 = (Number) next;
                } else {
                    number5 = null;
                }
                Long valueOf2 = number5 != null ? Long.valueOf(number5.longValue()) : null;
                if (valueOf2 != null && valueOf2.longValue() <= 0) {
                    valueOf2 = null;
                }
                arrayList.add(valueOf2);
            }
        }
        List list2 = arrayList;
        if (list2 == null) {
            list2 = CollectionsKt.emptyList();
        }
        Object obj5 = networkRequestFailedMap.get("mediaPerformanceClass");
        if (obj5 instanceof Number) {
            number6 = (Number) obj5;
        }
        Integer valueOf3 = number6 != null ? Integer.valueOf(number6.intValue()) : null;
        Integer number3 = null;
        // A negative mediaPerformanceClass becomes null; zero is kept.
        if (valueOf3 == null || valueOf3.intValue() >= 0) {
            number3 = valueOf3;
        }
        Long measuredAt = readLong(networkRequestFailedMap, "measuredAtMs");
        return new DeviceInfo(bool, readLong, valueOf, null, list2, i, number3, measuredAt, 136);
    }

    /**
     * Returns the value as a long only when it is a Number greater than zero; absent, non-numeric,
     * zero and negative values all give null.
     */
    public static final Long readLong(LinkedHashMap linkedHashMap, String str) {
        Number number;
        Object obj = linkedHashMap.get(str);
        if (obj instanceof Number) {
            number = (Number) obj;
        } else {
            number = null;
        }
        if (number != null) {
            long longValue = number.longValue();
            if (longValue > 0) {
                return Long.valueOf(longValue);
            }
        }
        return null;
    }

    public static PerformanceTier tierOf(DeviceInfo deviceInfo) {
        Long l;
        long longValue;
        int intValue;
        deviceInfo.getClass();
        Integer num3 = deviceInfo.cpuCount;
        Long l2 = deviceInfo.totalMemory;
        if (Equality.areEqual(deviceInfo.lowRamDevice, Boolean.TRUE)) {
            return PerformanceTier.LOW;
        }
        // 5368709120 bytes is 5 GiB; known memory below that, or a known count of fewer than 3
        // cores, gives LOW, while a null value skips its check.
        if (l2 != null && 1 <= (longValue = l2.longValue()) && longValue < 5368709120L) {
            return PerformanceTier.LOW;
        }
        if (num3 != null && 1 <= (intValue = num3.intValue()) && intValue < 3) {
            return PerformanceTier.LOW;
        }
        int i = 0;
        if (l2 != null) {
            l = Long.valueOf(l2.longValue());
        } else {
            l = 0L;
        }
        // HIGH needs at least 5 GiB, 4 or more cores, sdkInt 31 or above and mediaPerformanceClass
        // 31 or above; for example, 8 GiB, 8 cores and SDK 33 with no performance class gives i =
        // 0 and falls through to MEDIUM.
        if (l.longValue() >= 5368709120L) {
            if ((num3 != null ? num3.intValue() : 0) >= 4 && deviceInfo.sdkInt >= 31) {
                if (deviceInfo.mediaPerformanceClass != null) {
                    i = deviceInfo.mediaPerformanceClass.intValue();
                }
                if (i >= 31) {
                    return PerformanceTier.HIGH;
                }
            }
        }
        return PerformanceTier.MEDIUM;
    }

    public static boolean shouldDegrade(PerformanceTier performanceTier, String str, boolean z) {
        performanceTier.getClass();
        // z forces true; otherwise the mode "full" gives false, "light" gives true, and any other
        // mode follows the tier, giving true only for LOW.
        return z || (!Equality.areEqual(str, "full") && (Equality.areEqual(str, "light") || performanceTier == PerformanceTier.LOW));
    }
}
