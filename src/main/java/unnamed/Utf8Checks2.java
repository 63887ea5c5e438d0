package unnamed;

public abstract class Utf8Checks2 {
    // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes
    public static boolean isNonContinuationByte(byte b) {
        // E.g. 0xBF is -65 and fails; 0xC0 is -64 and passes, as do ASCII bytes.
        return b > -65;
    }
}
