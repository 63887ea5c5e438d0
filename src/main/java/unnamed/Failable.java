package unnamed;

/**
 * Is failed with an exception.
 */
public interface Failable {
    void fail(Exception exception);
}
