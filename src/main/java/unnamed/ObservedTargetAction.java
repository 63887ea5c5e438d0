/*
 * Wraps a call to PhoneCore.observedTarget as a one-argument function: fifteen values are captured
 * at construction and each call supplies the TargetInfo that completes the argument list. The
 * constructor gives the base class an arity of 1, ConstantsHolder as owner, the name
 * observedTarget and a JVM method descriptor. invoke casts its argument, copies every captured
 * field into a local and forwards them all in one call, returning Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ObservedTargetAction extends FunctionReferenceBase implements Function1 {
    public final WriteKind writeKind;
    public final Holder ownerRef;
    public final Holder playerRef;
    public final PhoneDriver phoneDriver;
    public final Holder ownerTaskRef;
    public final Holder taskRef;
    public final BooleanHolder BooleanRef;
    public final Holder coreRef;
    public final PhoneCore phoneCore;
    public final String text;
    public final Integer index;
    public final BooleanHolder BooleanRef2;
    public final Holder statusRef;
    public final Holder resultRef;
    public final PhoneTasks.Owner owner;

    /**
     * Parameter order matches the descriptor's parameter list and the argument order in invoke, so
     * adding or moving a value means changing all three together.
     */
    public ObservedTargetAction(final Holder ownerRef, final Holder playerRef, final PhoneDriver phoneDriver, final Holder ownerTaskRef, final Holder taskRef, final WriteKind writeKind, final BooleanHolder booleanRef, final Holder coreRef, final PhoneCore phoneCore, final String text, final Integer index, final BooleanHolder booleanRef2, final Holder statusRef, final Holder resultRef, final PhoneTasks.Owner owner) {
        super(1, ConstantsHolder.class, "observedTarget", "act$observedTarget(Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lio/github/sampledev/dsh_app/phone/PhoneDriver;Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lio/github/sampledev/dsh_app/phone/WriteKind;Lkotlin/jvm/internal/Ref$BooleanRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lio/github/sampledev/dsh_app/phone/PhoneCore;Ljava/lang/String;Ljava/lang/Integer;Lkotlin/jvm/internal/Ref$BooleanRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/internal/Ref$ObjectRef;Lio/github/sampledev/dsh_app/phone/PhoneTasks$Owner;Lio/github/sampledev/dsh_app/phone/TargetInfo;)V", 0);
        this.ownerRef = ownerRef;
        this.playerRef = playerRef;
        this.phoneDriver = phoneDriver;
        this.ownerTaskRef = ownerTaskRef;
        this.taskRef = taskRef;
        this.writeKind = writeKind;
        this.BooleanRef = booleanRef;
        this.coreRef = coreRef;
        this.phoneCore = phoneCore;
        this.text = text;
        this.index = index;
        this.BooleanRef2 = booleanRef2;
        this.statusRef = statusRef;
        this.resultRef = resultRef;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o) {
        // A non-TargetInfo argument fails here with ClassCastException, while null passes the cast
        // and is forwarded as is.
        final TargetInfo targetInfo = (TargetInfo)o;
        final Holder ownerRef = this.ownerRef;
        final Holder playerRef = this.playerRef;
        final PhoneDriver phoneDriver = this.phoneDriver;
        final Holder ownerTaskRef = this.ownerTaskRef;
        final Holder taskRef = this.taskRef;
        final WriteKind writeKind = this.writeKind;
        final BooleanHolder booleanRef = this.BooleanRef;
        final Holder coreRef = this.coreRef;
        final PhoneCore phoneCore = this.phoneCore;
        final String text = this.text;
        final Integer index = this.index;
        final BooleanHolder booleanRef2 = this.BooleanRef2;
        final Holder statusRef = this.statusRef;
        final Holder resultRef = this.resultRef;
        final PhoneTasks.Owner owner = this.owner;
        // The holder objects are passed by reference, so every call on this instance uses the same
        // holders, and a change made to them during one call is seen by the next call and by any
        // other code holding them.
        PhoneCore.observedTarget(ownerRef, playerRef, phoneDriver, ownerTaskRef, taskRef, writeKind, booleanRef, coreRef, phoneCore, text, index, booleanRef2, statusRef, resultRef, owner, targetInfo);
        return Unit.INSTANCE;
    }
}
