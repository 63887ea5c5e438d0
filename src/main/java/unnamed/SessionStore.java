package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * What a task dispatch (TaskCommandHandler kind 2) hands the tool server: the reply line to write,
 * and the action to run once it is written (kind 19).
 */
public final class SessionStore {
    public final String reply;
    public final Function0 action;
    public final int kind;

    public SessionStore(String reply, Function0 action, int kind) {
        this.reply = reply;
        this.action = action;
        this.kind = kind;
    }
}
