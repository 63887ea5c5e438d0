package unnamed;

/** How a prompt's gate was decided: the result, the way the prompt was shown, and why (for a stop or an unavailable prompt). */
public final class GateDecision {
    public final PromptResult outcome;
    public final OverlayMode mode;
    public final String reason;

    public GateDecision(PromptResult outcome, OverlayMode mode, String reason) {
        this.outcome = outcome;
        this.mode = mode;
        this.reason = reason;
    }
}
