package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;

/**
 * Answers of {@link PhonePromptManager}'s prompts, chosen by kind. Kind 7: the answer to a
 * published titled prompt goes to its callback, only while the policy it was published under is
 * still the one in force. Kind 8: the decision of a presentPrompt request goes back to the app as
 * its reply map: "decision", "presented" and, when there is one, "reason".
 */
public final class MultiCaseLambda implements Function1 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public MultiCaseLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /**
     * Kind 9: the hook a guarded session runs before its action is dispatched. The caller's own
     * hook (if any) sees the value first; the dispatch may then go on only while the task still
     * owns the phone and the caller still confirms.
     */
    public MultiCaseLambda(RuntimeHolder holder, TaskOwner owner, kotlin.jvm.functions.Function0 confirm, Function1 beforeDispatch) {
        this(holder, owner, confirm, beforeDispatch, 9);
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 9: {
                Function1 hook = (Function1) fourth;
                if (hook != null) {
                    hook.invoke(value);
                }
                return ((RuntimeHolder) first).manager.isValidToken((TaskOwner) second)
                        && (Boolean) ((kotlin.jvm.functions.Function0) third).invoke();
            }
            case 7: {
                Function1 callback = (Function1) first;
                PolicyLookup policyLookup = (PolicyLookup) second;
                if (Equality.areEqual(policyLookup.lookup(), third)) {
                    callback.invoke(value);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                GateDecision decision = (GateDecision) value;
                LinkedHashMap<String, Object> reply = new LinkedHashMap<>();
                reply.put("decision", decision.outcome.getWire());
                reply.put("presented", decision.mode.getWire());
                if (decision.reason != null) {
                    reply.put("reason", decision.reason);
                }
                ((DispatchLambda2) fourth).invoke(reply);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("MultiCaseLambda kind " + kind);
        }
    }
}
