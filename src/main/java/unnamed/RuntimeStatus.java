package unnamed;

/** Whether the direct launch may be used, and the reason when it may not (or why it was chosen). */
public final class RuntimeStatus {
    public final String reason;
    public final boolean ok;

    public RuntimeStatus(String reason, boolean ok) {
        this.reason = reason;
        this.ok = ok;
    }
}
