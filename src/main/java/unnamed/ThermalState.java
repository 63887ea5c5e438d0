package unnamed;

/**
 * The last thermal status read from PowerManager and the lightweight mode it drives. A status of
 * THERMAL_STATUS_SEVERE (3) or above turns lightweight on at once; it turns off only after the
 * status has stayed below that for 30 s, counted from coolSinceUptimeMs.
 */
public final class ThermalState {
    public static final int SEVERE = 3;
    public static final long RECOVERY_AFTER_MS = 30000L;

    /** The PowerManager thermal status, or null before the first reading. */
    public Integer status = null;
    public boolean lightweight = false;
    /** Uptime at which the status fell back below severe while lightweight; null otherwise. */
    public Long coolSinceUptimeMs = null;

    public final void updateState(int status, long uptimeMillis) {
        this.status = Integer.valueOf(status);
        if (status >= SEVERE) {
            lightweight = true;
            coolSinceUptimeMs = null;
            return;
        }
        if (!lightweight) {
            coolSinceUptimeMs = null;
            return;
        }
        if (coolSinceUptimeMs == null) {
            coolSinceUptimeMs = Long.valueOf(uptimeMillis);
        } else if (uptimeMillis - coolSinceUptimeMs >= RECOVERY_AFTER_MS) {
            lightweight = false;
            coolSinceUptimeMs = null;
        }
    }
}
