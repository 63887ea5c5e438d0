package unnamed;

/**
 * The stored always-on settings: whether always-on is enabled, and the epoch that each change of
 * that flag moves forward. A notification, a queued reply or a clear carries the epoch it belongs
 * to, so work of an older epoch is dropped.
 */
public final class BatteryState {
    public final boolean enabled;
    public final long epoch;

    public BatteryState(boolean enabled, long epoch) {
        this.enabled = enabled;
        this.epoch = epoch;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BatteryState)) return false;
        BatteryState state = (BatteryState) other;
        return enabled == state.enabled && epoch == state.epoch;
    }

    @Override
    public int hashCode() {
        return (enabled ? 1231 : 1237) * 31 + Long.hashCode(epoch);
    }

    @Override
    public String toString() {
        return "BatteryState(enabled=" + enabled + ", epoch=" + epoch + ")";
    }
}
