package unnamed;

/** A refused storage permission; its code is sent as the channel error code. */
public final class PermissionException extends Exception {
    public final String code;

    public PermissionException(String message) {
        super(message);
        this.code = "permission";
    }
}
