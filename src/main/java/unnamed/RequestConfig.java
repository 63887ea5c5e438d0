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
    public final RestrictedCategory handoff;

    /** {@code defaults} marks the arguments passed as null for their default, as the callers give it. */
    public RequestConfig(ApprovalStage stage, String text, ConfirmRequest confirm, String origin, String detail,
            RestrictedCategory handoff, int defaults) {
        this.stage = stage;
        this.text = text;
        this.confirm = confirm;
        this.origin = origin;
        this.detail = detail;
        this.handoff = handoff;
    }

    /**
     * The answers offered, by stage: a native confirm offers "allow once" when no app package is
     * named and, when the task may be allowed a round, "allow for the app" (or for the visual scope
     * it names), then "reject"; an approval allows once or rejects; a review opens or waits; a
     * handoff goes on or stops.
     */
    public final java.util.List<PermissionAction> choices() {
        java.util.ArrayList<PermissionAction> choices = new java.util.ArrayList<>();
        switch (stage) {
            case NATIVE_CONFIRM:
                if (confirm == null || confirm.appPackages.isEmpty()) {
                    choices.add(PermissionAction.ALLOW_ONCE);
                }
                if (confirm != null && confirm.allowRound) {
                    choices.add(confirm.visualScope == null ? PermissionAction.ALLOW_APP : PermissionAction.ALLOW_VISUAL);
                }
                choices.add(PermissionAction.REJECT);
                break;
            case APPROVAL:
                choices.add(PermissionAction.ALLOW_ONCE);
                choices.add(PermissionAction.REJECT);
                break;
            case REVIEW:
                choices.add(PermissionAction.OPEN);
                choices.add(PermissionAction.LATER);
                break;
            default:
                choices.add(PermissionAction.CONTINUE);
                choices.add(PermissionAction.STOP);
                break;
        }
        return choices;
    }
}
