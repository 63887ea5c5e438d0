package unnamed;

/** Why a screenshot was not taken. */
public enum ScreenshotFailure {
    NO_PERMISSION,
    UNSUPPORTED,
    BUSY,
    TIMEOUT,
    ERROR
}
