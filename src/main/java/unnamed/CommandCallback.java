package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The reply to a command sent to the Dart side, chosen by kind. Kind 28 is a command whose reply
 * carries nothing to act on (the pet menu's "stop"): the reply is only received.
 */
public final class CommandCallback implements Function1 {
    public final int kind;
    public volatile Object lastReply;

    public CommandCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object reply) {
        lastReply = reply;
        return Unit.INSTANCE;
    }
}
