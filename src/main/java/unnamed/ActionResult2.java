package unnamed;

/**
 * The result of one phone action (open, tap, type, ...): whether it succeeded, the message for the
 * model, the screen read afterwards when there is one, and whether it failed because the screen
 * it was aimed at is no longer the current one (stale). An action that the journal records can
 * carry what it navigated to (feedback), whether it landed on an error screen (detail), and a
 * background open the background task it made.
 */
public final class ActionResult2 {
    public final boolean succeeded;
    public final String message;
    public final ScreenSnapshot snapshot;
    public final boolean stale;
    public Navigation feedback;
    public Boolean detail;
    public Object backgroundTask;

    /** The same result with another message; stale as given; the mask's set bits keep the other fields. */
    public static ActionResult2 copy(ActionResult2 result, String message, boolean stale, int mask) {
        ActionResult2 copy = new ActionResult2(result.succeeded, message, result.snapshot, stale);
        copy.feedback = result.feedback;
        copy.detail = result.detail;
        copy.backgroundTask = result.backgroundTask;
        return copy;
    }

    public ActionResult2(boolean succeeded, String message, ScreenSnapshot snapshot, boolean stale) {
        message.getClass();
        this.succeeded = succeeded;
        this.message = message;
        this.snapshot = snapshot;
        this.stale = stale;
    }

    public ActionResult2(boolean succeeded, String message, ScreenSnapshot snapshot) {
        this(succeeded, message, snapshot, false);
    }

    /**
     * The form with every slot of the result and a mask: a set bit (1 << slot) takes that slot's
     * default (no snapshot, not stale, nothing else) instead of the argument.
     */
    public ActionResult2(boolean succeeded, String message, ScreenSnapshot snapshot, boolean stale, Object slot4,
            Object slot5, boolean slot6, Object slot7, boolean slot8, Object slot9, boolean slot10, int mask) {
        this(succeeded, message, (mask & 4) != 0 ? null : snapshot, (mask & 8) != 0 ? false : stale);
    }

    @Override
    public String toString() {
        return "ActionResult(succeeded=" + succeeded + ", message=" + message + ", snapshot=" + snapshot + ", stale=" + stale + ")";
    }
}
