package unnamed;

public final class ShellCommandPolicy implements Combiner
{
    public final OperationLockManager shell;
    public final StatsTimer strings;
    public final Request resources;

    public final TaskOwner callerInfo;
    public final ElapsedTimer prompter;
    public final FunctionReferenceAdapter allowList;
    public final FunctionReferenceAdapter denyList;
    public final FunctionReferenceAdapter grantStore;

    public ShellCommandPolicy(OperationLockManager operationLockManager2, StatsTimer resourceProvider, Request request, TaskOwner taskOwner, ElapsedTimer elapsedTimer, FunctionReferenceAdapter functionReferenceAdapter, FunctionReferenceAdapter functionReferenceAdapter2, FunctionReferenceAdapter functionReferenceAdapter3)
    {
        super();

        this.shell = operationLockManager2;
        this.strings = resourceProvider;
        this.resources = request;

        this.callerInfo = taskOwner;
        this.prompter = elapsedTimer;
        this.allowList = functionReferenceAdapter;
        this.denyList = functionReferenceAdapter2;
        this.grantStore = functionReferenceAdapter3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        final OperationLockManager shell = this.shell;
        final StatsTimer strings = this.strings;
        final Request resources = this.resources;
        final TaskOwner callerInfo = this.callerInfo;
        final ElapsedTimer prompter = this.prompter;
        final FunctionReferenceAdapter allowList = this.allowList;
        final FunctionReferenceAdapter denyList = this.denyList;
        final FunctionReferenceAdapter grantStore = this.grantStore;

        String str = (String) obj;
        final int intValue = ((Integer) obj2).intValue();

        str.getClass();

        if (!ResultParser.shouldRun(shell, callerInfo, allowList, denyList)) {
            return PermissionDecision.STOP;
        }

        if ((str.equals("adb") && intValue == 2000) || (str.equals("shizuku") && (ArrayOps.toList(new Integer[]{0, 2000}).contains(Integer.valueOf(intValue))))) {
            boolean z2;

            synchronized (shell.lock) {
                z2 = shell.listeners.contains("" + "\u0000" + "android-shell");
            }

            if (z2) {
                return PermissionDecision.ALLOW_ONCE;
            }

            ConfirmRequest confirmRequest = new ConfirmRequest(strings.format("phone_shell_confirm",
                    "\u6267\u884c Android \u7cfb\u7edf\u547d\u4ee4\uff08%1$s\uff0cUID %2$s\uff09\u3002\u8fd9\u53ef\u80fd\u4fee\u6539\u7cfb\u7edf\u6216\u5e94\u7528\u6570\u636e\uff1b\u5c4f\u5e55\u64cd\u4f5c\u7684\u514d\u786e\u8ba4\u4e0d\u9002\u7528\uff1a\n\n%3$s",
                    str, String.valueOf(intValue), resources.command), null, null, false, 0L, callerInfo, null, null, 432);

            OperationLockManager shellLock;
            PermissionDecision decision = (PermissionDecision) prompter.measure(new BridgeTask(grantStore, confirmRequest, shellLock = shell, callerInfo, allowList, denyList, 2));

            if (decision == PermissionDecision.ALLOW_APP_FOR_TASK) {
                OperationLockManager.acquireWithSet$default(shellLock, callerInfo, false, "\u0000" + "android-shell", null, 22);
            }

            if (ResultParser.shouldRun(shellLock, callerInfo, allowList, denyList)) {
                return decision;
            }
            return PermissionDecision.STOP;
        }

        return PermissionDecision.DENY;
    }
}
