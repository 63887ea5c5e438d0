/*
 * Helpers for checking a token inside JSON text, building random strings, and reading size-capped
 * lines from a byte stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;

public abstract class TokenUtils {
    public static boolean verifyToken(String text, String token) {
        Map<?, ?> obj;
        // Parse failures and non-object JSON both end in false, as does a missing or non-string
        // token field.
        try {
            FileNameSanitizer jsonCodec = JsonCodec.validator;
            Serializable decoded = JsonCodec.decode(text);
            if (decoded instanceof Map) {
                obj = (Map<?, ?>) decoded;
            } else {
                obj = null;
            }
        } catch (Exception e) {
            obj = null;
        }
        if (obj == null) {
            return false;
        }
        Object expected = obj.get("token");
        String text2 = null;
        if (expected instanceof String) {
            text2 = (String) expected;
        }
        if (text2 == null) {
            return false;
        }
        Charset charset = Charsets.DEFAULT;
        byte[] string = text2.getBytes(charset);
        byte[] string2 = token.getBytes(charset);
        // MessageDigest.isEqual examines every byte rather than returning at the first mismatch.
        return MessageDigest.isEqual(string, string2);
    }
    public static String generateRandomString(int length) {
        // length counts random bytes, not characters of the joined result.
        byte[] bytes = new byte[length];
        PhoneBridge.random.nextBytes(bytes);
        return ArrayOps.join(bytes, "", new DispatchFunction(0), 30);
    }
    public static String readLine(BufferedInputStream stream, int maxSize) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Bytes are gathered raw and decoded once, so multibyte UTF-8 characters survive; a
        // trailing CR is stripped only when LF ends the line, and EOF with nothing buffered gives
        // null.
        while (true) {
            int b = stream.read();
            if (b < 0) {
                return buffer.size() == 0 ? null : buffer.toString("UTF-8");
            }
            if (b == 10) {
                String line = buffer.toString("UTF-8");
                return StringUtils.stripSuffix(line, "\r");
            }
            // The cap is checked before storing, so with maxSize 4 "abcd\n" returns "abcd" but
            // "abcde" returns null, leaving the rest of that line unread.
            if (buffer.size() >= maxSize) {
                Logger3.warn("line too long");
                return null;
            }
            buffer.write(b);
        }
    }
}
