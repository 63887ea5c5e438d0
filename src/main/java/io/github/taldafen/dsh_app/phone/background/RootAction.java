/*
 * Defers one of three calls behind a no-argument callable, chosen by kind. Kind 0 makes a
 * tentative exchange and kind 1 a committed exchange on a RootChannel with a request Bundle. Any
 * other kind runs an action with a navigation plan.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

public final class RootAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind is passed in rather than fixed, so a kind paired with the wrong argument types fails
     * only when invoke casts them.
     */
    public RootAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 need a RootChannel and a Bundle; any other kind needs an Function0 and a
        // plan.
        switch (this.kind) {
            case 0:
                return RootChannel.tryExecuteExchange((RootChannel) this.first, (Bundle) this.second);
            case 1:
                return RootChannel.executeExchange((RootChannel) this.first, (Bundle) this.second);
            default:
                return BackgroundDisplay.BackgroundNavigationPlan.runAndMarkDispatch((Function0) this.first, (BackgroundDisplay.BackgroundNavigationPlan) this.second);
        }
    }
}
