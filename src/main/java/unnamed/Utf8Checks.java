package unnamed;

public abstract class Utf8Checks {
    /**
     * True unless the byte is a UTF-8 continuation byte (0x80..0xBF).
     */
    public static boolean isUtf8LeadByte(byte b) {
        // Bytes are signed, so 0x80..0xBF are -128..-65; e.g. 0xC3 is -61 and gives true.
        return b > -65;
    }

}
