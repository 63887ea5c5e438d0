/*
 * Wraps one of three teardown calls as a no-argument callable. Kind 0 unbinds a Shizuku binding,
 * kind 1 releases one, and any other kind shuts down a tree connection. captured must have the
 * type that kind expects, since invoke casts it without checking.
 */
package io.github.taldafen.dsh_app.phone.background;

import kotlin.jvm.functions.Function0;

public final class StarterAction implements Function0 {
    public final int kind;
    public final Object captured;

    public StarterAction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ShizukuStarter.unbindBinding((ShizukuStarter.Binding) this.captured);
            case 1:
                return ShizukuStarter.releaseBinding((ShizukuStarter.Binding) this.captured);
            default:
                return PrivilegedTreeAccess.TreeConnection.shutdown((PrivilegedTreeAccess.TreeConnection) this.captured);
        }
    }
}
