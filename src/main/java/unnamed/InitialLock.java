package unnamed;

/** The placeholder a ScreenshotCapturer built from a Context holds as its lock until it is set up. */
public final class InitialLock {
    public static final InitialLock INSTANCE = new InitialLock();

    private InitialLock() {
    }
}
