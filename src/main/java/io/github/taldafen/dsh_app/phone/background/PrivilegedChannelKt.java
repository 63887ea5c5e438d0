/*
 * Returns 0 unless privileged is exactly Boolean.TRUE; otherwise returns 3 when shell is set and 1
 * when it is not.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.Equality;

public final class PrivilegedChannelKt {
    public static final int backgroundRequestLimit(Object privileged, boolean shell) {
        if (!Equality.areEqual(privileged, Boolean.TRUE)) {
            return 0;
        }
        return shell ? 3 : 1;
    }
}
