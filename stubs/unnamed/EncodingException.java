package unnamed;

/**
 * Stands in for Firebase encoders' EncodingException: a value could not be encoded.
 */
public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Exception cause) {
        super(message, cause);
    }
}
