package unnamed;

/**
 * How capable the device is, from its facts (DevicePerformance.tierOf).
 */
public enum PerformanceTier {
    LOW,
    MEDIUM,
    HIGH
}
