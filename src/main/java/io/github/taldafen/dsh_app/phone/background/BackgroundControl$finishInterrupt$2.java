/*
 * Binds PrivilegedPathPolicy.closesOnInterrupt to one policy as a one-argument Kotlin function
 * from a path to whether it closes on interrupt.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.FunctionReferenceBase;
import kotlin.jvm.functions.Function1;

final class BackgroundControl$finishInterrupt$2 extends FunctionReferenceBase implements Function1 {
    public BackgroundControl$finishInterrupt$2(Object policy) {
        super(1, policy, PrivilegedPathPolicy.class, "closesOnInterrupt", "closesOnInterrupt(Ljava/lang/String;)Z", 0);
    }

    @org.jetbrains.annotations.NotNull()
    public final java.lang.Boolean invoke(@org.jetbrains.annotations.NotNull()
    java.lang.String path) {
        // receiver is the policy given to the constructor; the boolean result is boxed.
        return ((PrivilegedPathPolicy) receiver).closesOnInterrupt(path);
    }

    @java.lang.Override()
    public Object invoke(Object value) {
        // The generic entry casts its argument to String, so any other type throws
        // ClassCastException.
        return invoke((String) value);
    }
}
