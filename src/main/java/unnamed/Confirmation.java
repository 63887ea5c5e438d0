package unnamed;

/**
 * The action goes on only when the user accepts the request; reason names why it is asked
 * ("tap_xy", "first-visual", "focus_text", "unknown-app", "move-to-background", "write", ...).
 */
public final class Confirmation implements Verdict {
    public final ConfirmRequest request;
    public final String packageName;
    public final String reason;
    public final String label;

    public Confirmation(ConfirmRequest request, String packageName, String reason, String label) {
        this.request = request;
        this.packageName = packageName;
        this.reason = reason;
        this.label = label;
    }

    /** Bit 8 of mask leaves label at its default, null. */
    public Confirmation(ConfirmRequest request, String packageName, String reason, String label, int mask) {
        this(request, packageName, reason, (mask & 8) != 0 ? null : label);
    }
}
