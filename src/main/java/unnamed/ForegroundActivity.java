package unnamed;

/**
 * The activity in the foreground (DshHelper.queryForegroundApp): its package, when it was last
 * resumed (ms since the epoch) and its class.
 */
public final class ForegroundActivity {
    public final String packageName;
    public final long resumedAt;
    public final String className;

    public ForegroundActivity(String packageName, long resumedAt, String className) {
        this.packageName = packageName;
        this.resumedAt = resumedAt;
        this.className = className;
    }
}
