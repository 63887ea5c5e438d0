package unnamed;

import java.security.SecureRandom;

/** Unguessable handles for picked files: 32 hex digits from a secure random source. */
public final class Ids {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Ids() {
    }

    public static String newHandle() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte x : bytes) {
            hex.append(Integer.toHexString((x & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }
}
