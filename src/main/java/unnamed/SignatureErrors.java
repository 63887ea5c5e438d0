/*
 * Builds an IOException whose message is errorMessage, a hyphen, then the signature error's
 * message; the cause itself is not attached.
 */
package unnamed;

import java.io.IOException;
import java.security.SignatureException;

public abstract class SignatureErrors {
    public static IOException wrapSignatureError(String errorMessage, SignatureException cause) {
        StringBuilder sb = new StringBuilder();
        sb.append(errorMessage);
        sb.append("-");
        sb.append(cause.getMessage());
        return new IOException(sb.toString());
    }
}
