package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Channel messages as UTF-8 text: a string is encoded to its UTF-8 bytes and decoded back. */
public final class TextCodec {
    public static final TextCodec instance = new TextCodec();
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    private TextCodec() {
    }

    /** The UTF-8 bytes of {@code text} in a direct buffer positioned at its end; null stays null. */
    public static ByteBuffer encodeText(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(UTF8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    /** The text of the bytes from the buffer's position to its limit; a null buffer gives null. */
    public static String decodeText(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        int length = buffer.remaining();
        byte[] bytes;
        int offset;
        if (buffer.hasArray()) {
            bytes = buffer.array();
            offset = buffer.arrayOffset() + buffer.position();
        } else {
            bytes = new byte[length];
            buffer.duplicate().get(bytes);
            offset = 0;
        }
        return new String(bytes, offset, length, UTF8);
    }
}
