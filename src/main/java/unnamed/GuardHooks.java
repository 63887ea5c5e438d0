package unnamed;

/** Hook CancellationCoordinator.runGuarded calls when a guarded operation did not settle cleanly. */
public final class GuardHooks {
    private GuardHooks() {
    }

    /** Nothing further is kept for an unsettled guarded operation. */
    public static void onSettled() {
    }
}
