package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The body of one timed tool call (kind 0, the only one its callers use), run by the
 * {@link TimedRunner} with the call's waiter: it takes the call's token from the reference, or
 * from the ledger when the call has none yet (open) and stores it there; prepares the call when it
 * was not prepared; then runs the tool's method with the executor's call context set on this thread
 * (run: the plan engine, {@link ActionPlanner}, whose answer is already a ToolOutcome).
 */
public final class TimedStep implements Function1 {
    public final Function0 budgetSource;
    public final PhoneActionExecutor executor;
    public final String tool;
    public final ToolArgs args;
    public final AtomicReference reference;
    public final PreparedAction prepared;
    public final int kind;

    public TimedStep(Function0 budgetSource, PhoneActionExecutor executor, String tool, ToolArgs args,
            AtomicReference reference, PreparedAction prepared, int kind) {
        this.budgetSource = budgetSource;
        this.executor = executor;
        this.tool = tool;
        this.args = args;
        this.reference = reference;
        this.prepared = prepared;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object waiterArg) {
        ElapsedTimer waiter = (ElapsedTimer) waiterArg;
        TaskOwner token = (TaskOwner) reference.get();
        if (token == null) {
            TouchOutcome touch = executor.actionLedger.tryLock(null);
            if (touch instanceof TouchRejected) {
                return new OptionSpec(((TouchRejected) touch).message, true, null, null, tool, "stopped", 12);
            }
            token = ((TouchAccepted) touch).owner;
            reference.set(token);
        }
        PreparedAction ready = prepared;
        if (ready == null) {
            ToolCallResult outcome = executor.executeAction(tool, args, token, null);
            if (outcome instanceof ValueHolder2) {
                return ((ValueHolder2) outcome).value;
            }
            ready = (PreparedAction) ((ValueHolder3) outcome).value;
        }
        executor.callContextHolder.set(executor.callContext);
        try {
            switch (tool) {
                case "screen":
                    return executor.readScreen(ready.args, token);
                case "tap":
                case "type":
                case "scroll":
                case "tap_xy":
                    return executor.performGesture(tool, ready.args, waiter, token);
                case "focus_text":
                    return executor.focusText(ready.args, waiter, token);
                case "key":
                    return executor.pressKey(ready.args, token);
                case "collect":
                    return executor.collect(ready.args, token);
                case "open":
                    return executor.open(ready, waiter, token);
                case "intent":
                    return executor.sendIntent(ready, waiter, token);
                case "notify":
                    return executor.notifyUser(ready.args, token);
                case "clipboard":
                    return executor.clipboard(ready.args, token);
                case "apps":
                    return executor.listApps(ready.args, token);
                case "calendar_list":
                    return executor.listCalendar(ready.args, token);
                case "handoff":
                    return executor.handoff(ready.args, waiter, token);
                case "android_shell":
                    return executor.runAndroidShell(ready.args, waiter, token);
                case "run":
                    return new ActionPlanner(executor).run(ready.args, waiter, token);
                default:
                    return new OptionSpec("\u8fd9\u4e2a\u624b\u673a\u5de5\u5177\u5728\u8fd9\u91cc\u4e0d\u80fd\u76f4\u63a5\u8c03\u7528\uff1a" + tool,
                            true, null, null, null, null, 60);
            }
        } finally {
            executor.callContextHolder.remove();
        }
    }
}
