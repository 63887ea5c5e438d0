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

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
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
