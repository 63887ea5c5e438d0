package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The health check of a native confirm (kind 0) or a handoff (kind 1) prompt of
 * {@link PhonePromptManager}: the prompt stays up only while prompts are enabled
 * ({@link #enabled}) and the task that asked still owns the phone.
 */
public final class ConfirmationCallback implements Function0 {
    public final Function0 enabled;
    public final PhonePromptManager manager;
    public final OperationLockManager lockManager;
    public final TaskOwner owner;
    public final int kind;

    public ConfirmationCallback(Function0 enabled, PhonePromptManager manager, OperationLockManager lockManager,
            TaskOwner owner, int kind) {
        this.enabled = enabled;
        this.manager = manager;
        this.lockManager = lockManager;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return (Boolean) enabled.invoke() && lockManager.isValidToken(owner);
    }
}
