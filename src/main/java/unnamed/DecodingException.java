package unnamed;

import java.io.IOException;

/**
 * Encoded data that could not be decoded: malformed, or not what the reader expected.
 */
public final class DecodingException extends IOException {
    public DecodingException(String message) {
        super(message);
    }
}
