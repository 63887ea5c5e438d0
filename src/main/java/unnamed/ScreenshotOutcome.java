package unnamed;

/** How a screenshot ended: the file it was saved to, or why it failed. */
public final class ScreenshotOutcome {
    public final String path;
    public final ScreenshotFailure failure;

    public ScreenshotOutcome(String path, ScreenshotFailure failure) {
        this.path = path;
        this.failure = failure;
    }
}
