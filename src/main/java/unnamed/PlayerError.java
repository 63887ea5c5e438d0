package unnamed;

/** A playback failure, with the platform player's error codes. */
public final class PlayerError extends Exception {
    public final int errorCode;
    public final int extra;
    /** The media period the failure is tied to; null when it is not tied to one. */
    public MediaPeriodKey mediaPeriodKey;

    public PlayerError(String message, int errorCode, int extra) {
        super(message);
        this.errorCode = errorCode;
        this.extra = extra;
    }
}
