package unnamed;

/** read: the step does nothing on the screen; its result is the screen read after it. */
public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }
}
