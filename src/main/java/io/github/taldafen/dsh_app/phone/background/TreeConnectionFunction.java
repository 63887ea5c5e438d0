/*
 * Wraps one of two single-argument callbacks over a tree connection, with up to four captured
 * values. Kind 0 opens a connection through a captured PrivilegedTreeAccess, name, callback and
 * display, and gets the connection as the invoke argument. Any other kind connects reflectively
 * through a captured Method, connection and service info.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.Display;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;

public final class TreeConnectionFunction implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Nothing here checks that the captured values fit the kind; a mismatch appears only as a cast
     * failure at invoke.
     */
    public TreeConnectionFunction(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return PrivilegedTreeAccess.openConnection((PrivilegedTreeAccess) this.first, (String) this.second, (Function1) this.third, (Display) this.fourth, (PrivilegedTreeAccess.TreeConnection) value);
            default:
                // fourth and the invoke argument go through uncast, so their types are left to
                // connectReflectively.
                return PrivilegedTreeAccess.TreeConnection.connectReflectively((Method) this.first, (PrivilegedTreeAccess.TreeConnection) this.second, (AccessibilityServiceInfo) this.third, this.fourth, value);
        }
    }
}
