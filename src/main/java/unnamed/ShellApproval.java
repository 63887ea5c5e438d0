package unnamed;

import io.github.taldafen.dsh_app.phone.shell.AndroidShellController;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;

import kotlin.jvm.functions.Function0;

/**
 * The user's approval of one android_shell command, asked through the gate while the command may
 * still run: a grant for the task ("\0android-shell" among the ledger's names) approves without
 * asking; "allow for this task" records that grant. The screen confirmation mode never waives it.
 */
public final class ShellApproval implements Function0 {
    private final OperationLockManager ledger;
    private final StatsTimer strings;
    private final Request command;
    private final TaskOwner token;
    private final ElapsedTimer waiter;
    private final FunctionReferenceAdapter enabled;
    private final FunctionReferenceAdapter locked;
    private final FunctionReferenceAdapter gate;

    public ShellApproval(OperationLockManager ledger, StatsTimer strings, Request command, TaskOwner token, ElapsedTimer waiter,
            FunctionReferenceAdapter enabled, FunctionReferenceAdapter locked, FunctionReferenceAdapter gate) {
        this.ledger = ledger;
        this.strings = strings;
        this.command = command;
        this.token = token;
        this.waiter = waiter;
        this.enabled = enabled;
        this.locked = locked;
        this.gate = gate;
    }

    @Override
    public Object invoke() {
        if (!ResultParser.shouldRun(ledger, token, enabled, locked)) {
            return false;
        }
        synchronized (ledger.lock) {
            if (ledger.listeners.contains("\u0000android-shell")) {
                return true;
            }
        }
        PhonePromptManager prompts = (PhonePromptManager) gate.invoke();
        if (prompts == null) {
            return false;
        }
        AndroidShellController shell = ((PhoneControl) gate.getBoundReceiver()).shell;
        String backend = shell.backend();
        ShellLink link = "adb".equals(backend) ? shell.adb.channelOrNull() : shell.shizuku.channelOrNull();
        String sentence = strings.format("phone_shell_confirm",
                "\u6267\u884c Android \u7cfb\u7edf\u547d\u4ee4\uff08%1$s\uff0cUID %2$s\uff09\u3002\u8fd9\u53ef\u80fd\u4fee\u6539\u7cfb\u7edf\u6216\u5e94\u7528\u6570\u636e\uff1b\u5c4f\u5e55\u64cd\u4f5c\u7684\u514d\u786e\u8ba4\u4e0d\u9002\u7528\uff1a\n\n%3$s",
                backend, String.valueOf(link != null ? link.getUid() : -1), command.command);
        ConfirmRequest request = new ConfirmRequest(sentence, null, null, false, 0L, token, null, null, 400);
        PermissionDecision decision = (PermissionDecision) waiter.measure(() -> prompts.confirm(request));
        if (decision == PermissionDecision.ALLOW_APP_FOR_TASK) {
            OperationLockManager.acquireWithSet$default(ledger, token, false, "\u0000android-shell", null, 20);
        }
        return (decision == PermissionDecision.ALLOW_ONCE || decision == PermissionDecision.ALLOW_APP_FOR_TASK)
                && ResultParser.shouldRun(ledger, token, enabled, locked);
    }
}
