/*
 * Packages a PrivilegedCalls object as a no-argument Kotlin function, which RootChannel hands to
 * RootProcess.installMux. Calling invoke retires that object and returns Unit, as a Kotlin
 * function without a result does.
 */
package io.github.taldafen.dsh_app.phone.background;

import kotlin.Unit;

import unnamed.FunctionReferenceBase;
import kotlin.jvm.functions.Function0;

/** Function reference to {@link PrivilegedCalls#retire()}. */
final class RetireCallsRef extends FunctionReferenceBase implements Function0 {
    public RetireCallsRef(Object receiver) {
        super(0, receiver, PrivilegedCalls.class, "retire", "retire()V", 0);
    }

    public final void invokeRetire() {
        ((PrivilegedCalls) this.receiver).retire();
    }

    @Override
    public Object invoke() {
        invokeRetire();
        return Unit.INSTANCE;
    }
}
