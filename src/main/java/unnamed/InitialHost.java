package unnamed;

/** The placeholder a ScreenshotCapturer built from a Context holds as its host until it is set up. */
public final class InitialHost {
    public static final InitialHost INSTANCE = new InitialHost();

    private InitialHost() {
    }
}
