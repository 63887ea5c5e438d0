package unnamed;

/**
 * What update() decided: the overlay state, whether to dim, whether the overlay service is
 * needed, the bubble to show, until when the plan holds (null: until something changes), why.
 */
public final class OverlayPlan {
    public final OverlayState state;
    public final boolean dimmed;
    public final boolean needsService;
    public final PetBubble bubble;
    public final Long untilMs;
    public final String reason;

    public OverlayPlan(OverlayState state, boolean dimmed, boolean needsService, PetBubble bubble, Long untilMs, String reason) {
        this.state = state;
        this.dimmed = dimmed;
        this.needsService = needsService;
        this.bubble = bubble;
        this.untilMs = untilMs;
        this.reason = reason;
    }

    /** The same plan holding until another time. */
    public static OverlayPlan copyWith(OverlayPlan plan, Long untilMs, int mask) {
        return new OverlayPlan(plan.state, plan.dimmed, plan.needsService, plan.bubble, untilMs, plan.reason);
    }
}
