package unnamed;

/** A screenshot asked for; showResult says whether the shot is opened when it is ready. */
public final class ScreenshotRequest {
    public final boolean showResult;

    public ScreenshotRequest(boolean showResult) {
        this.showResult = showResult;
    }
}
