package unnamed;

/** The placeholder a ScreenshotCapturer built from a Context holds as its executor until it is set up. */
public final class InitialExecutor {
    public static final InitialExecutor INSTANCE = new InitialExecutor();

    private InitialExecutor() {
    }
}
