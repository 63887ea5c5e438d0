package unnamed;

/** Told the message of a failed scan. */
public interface ErrorCallback {
    void invoke(String message);
}
