package unnamed;

/** Thrown when a camera can't run a group of features together. */
public final class UnsupportedFeatureException extends Exception {
    public UnsupportedFeatureException(String message) {
        super(message);
    }
}
