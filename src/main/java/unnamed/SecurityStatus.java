package unnamed;

/** Why a screenshot request gave no file. */
public enum SecurityStatus {
    UNSUPPORTED,
    BUSY,
    ACCESSIBILITY_REQUIRED,
    FAILED,
    SECURE,
    TIMEOUT,
}
