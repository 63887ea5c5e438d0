package unnamed;

/** A playback failure, with the platform player's error codes. */
public final class PlayerError extends Exception {
    public final int errorCode;
    public final int extra;

    public PlayerError(String message, int errorCode, int extra) {
        super(message);
        this.errorCode = errorCode;
        this.extra = extra;
    }
}
