package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * A stable fingerprint of a list of values: each value's text (null as "-1:") length-prefixed,
 * joined by '|', hashed with SHA-256 and written as hex. Equal lists give equal fingerprints.
 */
public final class FingerprintCodec {
    private FingerprintCodec() {
    }

    public static String fingerprint(List values) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                joined.append('|');
            }
            first = false;
            joined.append(LayoutNode.encodeLength(value == null ? null : String.valueOf(value)));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
