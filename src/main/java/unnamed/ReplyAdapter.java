package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The reply to a Pigeon call sent to Dart, handed to the call's callback as a Result: a list of
 * one element is success; a longer list is the error (code, message, details) Dart answered with;
 * anything else means the channel could not be reached. kind tells the call it belongs to.
 */
public final class ReplyAdapter implements BasicMessageChannel.Reply {
    public final int kind;
    public final Object callback;

    public ReplyAdapter(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void reply(Object reply) {
        Object outcome;
        if (reply instanceof List) {
            List list = (List) reply;
            if (list.size() > 1) {
                outcome = Failures.createFailure(new InstanceFailure((String) list.get(0), (String) list.get(1), list.get(2)));
            } else {
                outcome = Result.constructor_impl(kotlin.Unit.INSTANCE);
            }
        } else {
            outcome = Failures.createFailure(new InstanceFailure("channel-error", "Unable to establish connection on channel.", ""));
        }
        ((Function1) callback).invoke(outcome);
    }
}
