/*
 * Adapts CompanionPhoneBridge.finishOnce to a one-argument function. The constructor captures the
 * delivered flag, the bridge, the result reference, the run state and the channel result. invoke
 * then takes a String error and passes it, with those five captured values, to finishOnce,
 * returning Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

public final class DeliverFunction extends FunctionReferenceBase implements Function1 {
    public final AtomicBoolean delivered;
    public final CompanionPhoneBridge owner;
    public final AtomicReference resultRef;
    public final CompanionRunState runState;
    public final ResultCallback5 channelResult;

    public DeliverFunction(AtomicBoolean delivered, CompanionPhoneBridge receiver, AtomicReference resultRef, CompanionRunState runState, ResultCallback5 channelResult) {
        // Records arity 1 and a name and signature for the wrapped call; invoke does not use them.
        super(1, ConstantsHolder.class, "deliver", "invoke$deliver(Ljava/util/concurrent/atomic/AtomicBoolean;Lio/github/exampledev/dsh_app/phone/CompanionPhoneBridge;Ljava/util/concurrent/atomic/AtomicReference;Lio/github/exampledev/dsh_app/phone/CompanionPhoneBridge$Run;Lio/flutter/plugin/common/MethodChannel$Result;Ljava/lang/String;)V", 0);
        this.delivered = delivered;
        this.owner = receiver;
        this.resultRef = resultRef;
        this.runState = runState;
        this.channelResult = channelResult;
    }

    @Override
    public final Object invoke(Object obj) {
        String error = (String) obj;
        // Calling getClass on the argument throws a NullPointerException for a null error before
        // anything is forwarded.
        error.getClass();
        CompanionRunState bridgeRun = runState;
        ResultCallback5 pendingResult = channelResult;
        CompanionPhoneBridge.finishOnce(delivered, owner, resultRef, bridgeRun, pendingResult, error);
        return Unit.INSTANCE;
    }
}
