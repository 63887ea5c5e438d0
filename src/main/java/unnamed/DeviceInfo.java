package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Device facts for the performance policy: low-RAM flag, total memory, core count with each core's
 * maximum frequency (kHz), SDK level and media performance class, and when they were measured.
 * processorCount is the runtime's processor count of this process; fromCache tells that the facts
 * were read back from storage.
 */
public final class DeviceInfo {
    public static final int POLICY_VERSION = 1;

    public final Boolean lowRamDevice;
    public final Long totalMemory;
    public final Integer cpuCount;
    public final Integer processorCount;
    public final List maxFrequencies;
    public final int sdkInt;
    public final Integer mediaPerformanceClass;
    public final boolean fromCache;
    public final Long collectedAt;

    public DeviceInfo(Boolean lowRamDevice, Long totalMemory, Integer cpuCount, Integer processorCount,
                      List maxFrequencies, int sdkInt, Integer mediaPerformanceClass, boolean fromCache,
                      Long collectedAt) {
        this.lowRamDevice = lowRamDevice;
        this.totalMemory = totalMemory;
        this.cpuCount = cpuCount;
        this.processorCount = processorCount;
        this.maxFrequencies = maxFrequencies;
        this.sdkInt = sdkInt;
        this.mediaPerformanceClass = mediaPerformanceClass;
        this.fromCache = fromCache;
        this.collectedAt = collectedAt;
    }

    /**
     * With defaults, chosen by the bits of mask: bit 3 takes the runtime's processor count for
     * processorCount; fromCache is false.
     */
    public DeviceInfo(Boolean lowRamDevice, Long totalMemory, Integer cpuCount, Integer processorCount,
                      List maxFrequencies, int sdkInt, Integer mediaPerformanceClass, Long collectedAt, int mask) {
        this(lowRamDevice, totalMemory, cpuCount,
                (mask & 8) != 0 ? DevicePerformance2.getProcessorCount() : processorCount,
                maxFrequencies, sdkInt, mediaPerformanceClass, false, collectedAt);
    }

    /**
     * The stored form, read back by DevicePerformance.fromPolicyMap.
     */
    public final Map toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("policyVersion", Integer.valueOf(POLICY_VERSION));
        map.put("sdkInt", Integer.valueOf(sdkInt));
        map.put("lowRam", lowRamDevice);
        map.put("totalMemoryBytes", totalMemory);
        map.put("cpuCores", cpuCount);
        map.put("cpuMaxKhz", maxFrequencies);
        map.put("mediaPerformanceClass", mediaPerformanceClass);
        map.put("measuredAtMs", collectedAt);
        return map;
    }
}
