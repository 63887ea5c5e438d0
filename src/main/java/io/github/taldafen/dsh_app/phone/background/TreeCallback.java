/*
 * Wraps one of three single-argument callbacks. Kind 0 closes the passed tree connection on a
 * captured PrivilegedTreeAccess, and kind 1 passes the value to a captured connection's callback
 * handler. Any other kind tests a reply Bundle against a captured request Bundle.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;

public final class TreeCallback implements Function1 {
    public final int kind;
    public final Object captured;

    public TreeCallback(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object captured = this.captured;
        switch (kind) {
            case 0:
                return PrivilegedTreeAccess.closeConnection((PrivilegedTreeAccess) captured, (PrivilegedTreeAccess.TreeConnection) value);
            case 1:
                return PrivilegedTreeAccess.TreeConnection.handleCallback((PrivilegedTreeAccess.TreeConnection) captured, value);
            default:
                // The captured Bundle is the request and the argument is the reply.
                return RootChannel.isDestroyed((Bundle) captured, (Bundle) value);
        }
    }
}
