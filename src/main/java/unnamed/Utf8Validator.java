/*
 * Checks a UTF-8 byte against the continuation-byte range.
 */
package unnamed;

public abstract class Utf8Validator {
    public static boolean isNotContinuationByte(byte b) {
        // Java bytes are signed, so continuation bytes 0x80 to 0xBF are -128 to -65; 0xBF (-65)
        // gives false and 0xC0 (-64) gives true.
        return b > -65;
    }
}
