package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What runs once the reply to a task dispatch is written (SessionStore.action). Kind 0: the
 * started task's entry is activated on its state machine (TaskCommandHandler kind 10) and the status
 * goes out. Kind 6: after a refused start, nothing.
 */
public final class SessionAction implements Function0 {
    public final TaskEntry entry;
    public final PhoneControl control;
    public final int kind;

    public SessionAction(TaskEntry entry, PhoneControl control, int kind) {
        this.entry = entry;
        this.control = control;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            new TaskCommandHandler(control, 10).invoke(entry);
            control.notifyStatusListeners();
        }
        return Unit.INSTANCE;
    }
}
