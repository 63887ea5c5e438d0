package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Steps run later or elsewhere, chosen by kind. Kind 0 (the four-argument form): in the task
 * store's transaction, a claimed map hand-off is checked against its scope once more and handed to
 * the map app; the outcome becomes its receipt and the revision's state.
 */
public final class DispatchTask2 implements Task2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask2(CompanionTaskStore store, TaskReceipt receipt, Function1 scopeCheck, Function1 dispatch) {
        this(store, receipt, scopeCheck, dispatch, 0);
    }

    public DispatchTask2(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CompanionTaskStore store = (CompanionTaskStore) this.first;
                TaskReceipt receipt = (TaskReceipt) this.second;
                try {
                    StoredCompanionMap map = store.findMapOpenTask(receipt.key);
                    String error = map == null || !map.current ? "map_task_changed" : (String) ((Function1) this.third).invoke(map);
                    FailureDetails outcome = error != null
                            ? new FailureDetails("not_dispatched", "waiting", "blocked", "not_performed", error)
                            : (FailureDetails) ((Function1) this.fourth).invoke(receipt.argument);
                    long now = System.currentTimeMillis();
                    store.insertHandoffReceipt(receipt, now, receipt.argument, outcome);
                    store.updateRevisionState(receipt.key, outcome.state, outcome.reason, now);
                    return outcome;
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
            }
            case 7: {
                // The runtime launcher's wait thread: once the process exits, its output readers
                // are drained and the exit goes to the runtime, with whether a stop was asked.
                Process process = (Process) this.first;
                RuntimeLauncher launcher = (RuntimeLauncher) this.second;
                try {
                    int exitCode = process.waitFor();
                    ((Thread) this.third).join(2000L);
                    ((Thread) this.fourth).join(2000L);
                    launcher.log.onExit(launcher, exitCode, launcher.stopRequested);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 21: {
                // A presentPrompt prompt stays up while the app's session that asked is attached,
                // prompts are enabled and the task it is about still owns the phone.
                PhonePromptManager manager = (PhonePromptManager) this.second;
                return (Boolean) ((IdentityMatchCallable) this.first).invoke()
                        && (Boolean) manager.defaultPolicy.invoke()
                        && ((OperationLockManager) this.third).isValidToken((TaskOwner) this.fourth);
            }
            case 25: {
                // A visual observation of a screen counts only when that screen is the one this
                // task last read for the target's app.
                OperationLockManager manager = ((RuntimeHolder) this.first).manager;
                PhoneOperations target = (PhoneOperations) this.second;
                ScreenSnapshot stored = (ScreenSnapshot) manager.screenStates.get(target.getScreen());
                if (stored != null && Equality.areEqual(stored.id, (String) this.third)) {
                    target.acceptVisualObservation((String) this.third);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 26: {
                // The screen a guarded session read becomes the one its task owns for that app.
                OperationLockManager manager = ((RuntimeHolder) this.first).manager;
                PhoneOperations target = (PhoneOperations) this.second;
                manager.putScreenState((TaskOwner) this.fourth, target.getScreen(), (ScreenSnapshot) this.third);
                return kotlin.Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("DispatchTask2 kind " + this.kind);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
