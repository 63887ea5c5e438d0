/*
 * Packs one of two deferred navigation steps into a no-argument callable that shares one display
 * and plan. The constructor used fixes the kind and what captured holds. invoke casts captured
 * back to that type and calls the matching static method on BackgroundNavigationPlan: kind 0
 * passes an action to isNavigationAllowed, and kind 1 passes facts to finishNavigation.
 */
package io.github.taldafen.dsh_app.phone.background;

import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    public final int kind;
    public final BackgroundDisplay display;
    public final BackgroundDisplay.BackgroundNavigationPlan plan;
    public final Object captured;

    /**
     * This constructor fixes kind 0, so captured holds an Function0.
     */
    public NavigationAction(Function0 action, BackgroundDisplay backgroundDisplay, BackgroundDisplay.BackgroundNavigationPlan backgroundNavigationPlan) {
        this.kind = 0;
        this.captured = action;
        this.display = backgroundDisplay;
        this.plan = backgroundNavigationPlan;
    }

    /**
     * Sets kind 1, so invoke later treats captured as Facts and routes to finishNavigation.
     */
    public NavigationAction(BackgroundDisplay backgroundDisplay, BackgroundDisplay.BackgroundNavigationPlan backgroundNavigationPlan, BackgroundNavigationProtocol.Facts facts) {
        this.kind = 1;
        this.display = backgroundDisplay;
        this.plan = backgroundNavigationPlan;
        this.captured = facts;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BackgroundDisplay.BackgroundNavigationPlan.isNavigationAllowed((Function0) this.captured, this.display, this.plan);
            // Only the two constructors set kind, so every value other than 0 here is 1.
            default:
                return BackgroundDisplay.BackgroundNavigationPlan.finishNavigation(this.display, this.plan, (BackgroundNavigationProtocol.Facts) this.captured);
        }
    }
}
