/*
 * Deferred accessor whose index picks one static PrivilegedDisplayCore lookup to call on invoke:
 * privilegedContext for 0, displayManagerOf for 1, activityManagerOf for 2 and keyguardManagerOf
 * for 3.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayCore;

public final class CoreQueryThunk implements Function0 {
    public final int index;
    public final PrivilegedDisplayCore core;

    public CoreQueryThunk(PrivilegedDisplayCore privilegedDisplayCore, int i) {
        this.index = i;
        this.core = privilegedDisplayCore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        PrivilegedDisplayCore privilegedDisplayCore = this.core;
        // Every other index, including negatives and values above 4, falls to the default branch
        // and returns getTaskDisplayIdField2.
        switch (i) {
            case 0:
                return PrivilegedDisplayCore.privilegedContext(privilegedDisplayCore);
            case 1:
                return PrivilegedDisplayCore.displayManagerOf(privilegedDisplayCore);
            case 2:
                return PrivilegedDisplayCore.activityManagerOf(privilegedDisplayCore);
            case 3:
                return PrivilegedDisplayCore.keyguardManagerOf(privilegedDisplayCore);
            default:
                return PrivilegedDisplayCore.getTaskDisplayIdField2(privilegedDisplayCore);
        }
    }
}
