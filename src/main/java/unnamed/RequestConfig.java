package unnamed;

/**
 * What a prompt asks: its stage (confirm, review, handoff, ...), the sentence shown, the confirm
 * request behind a native confirm, the origin (a session prefix, or null for the app's own chat),
 * the detail text, and the extras of a handoff.
 */
public final class RequestConfig {
    public final ApprovalStage stage;
    public final String text;
    public final ConfirmRequest confirm;
    public final String origin;
    public final String detail;
    public final HandoffExtras handoff;

    /** {@code defaults} marks the arguments passed as null for their default, as the callers give it. */
    public RequestConfig(ApprovalStage stage, String text, ConfirmRequest confirm, String origin, String detail,
            HandoffExtras handoff, int defaults) {
        this.stage = stage;
        this.text = text;
        this.confirm = confirm;
        this.origin = origin;
        this.detail = detail;
        this.handoff = handoff;
    }
}
