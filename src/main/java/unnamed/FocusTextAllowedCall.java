/*
 * Zero-argument function object that captures eight values and, when invoked, passes them all to
 * ActionPlanner.tryPolicyCheck and returns its result. The captured values are fixed at
 * construction, so each invoke repeats the same check against whatever state they reference at
 * that moment.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicReference;

public final class FocusTextAllowedCall extends FunctionReferenceBase implements Function0 {

    public final ActionPlanner phoneCore;
    public final TaskOwner owner;
    public final AtomicReference allowedRef;
    public final boolean checkFlag;
    public final TextSource targetInfo;
    public final String invocationName;
    public final String processName;
    public final AppState phoneScreen;

    public FocusTextAllowedCall(ActionPlanner phoneCore, TaskOwner owner,
                                AtomicReference allowedRef, boolean checkFlag, TextSource targetInfo,
                                String invocationName, String processName, AppState phoneScreen) {
        // Arity 0 matches Function0, whose invoke takes no arguments; the name and descriptor
        // strings describe the referenced function to the base class.
        super(0, ConstantsHolder.class, "allowed",
                "focusText$lambda$2$allowed(Lio/github/taldafen/dsh_app/phone/PhoneCore;Lio/github/taldafen/dsh_app/phone/PhoneTasks$Owner;Ljava/util/concurrent/atomic/AtomicReference;ZLio/github/taldafen/dsh_app/phone/TargetInfo;Ljava/lang/String;Ljava/lang/String;Lio/github/taldafen/dsh_app/phone/PhoneScreen;)Z",
                0);
        this.phoneCore = phoneCore;
        this.owner = owner;
        this.allowedRef = allowedRef;
        this.checkFlag = checkFlag;
        this.targetInfo = targetInfo;
        this.invocationName = invocationName;
        this.processName = processName;
        this.phoneScreen = phoneScreen;
    }

    @Override
    public final Object invoke() {
        String processName = this.processName;
        AppState phoneScreen = this.phoneScreen;
        // Arguments keep the constructor's order; swapping any two of the same type, such as the
        // two strings, would still compile but change the check.
        return ActionPlanner.tryPolicyCheck(phoneCore, owner, allowedRef, checkFlag, targetInfo, invocationName, processName, phoneScreen);
    }
};
