package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for an ML Kit telemetry encoder (registered by DshHelper.configure; its log type has no
 * fields, so it writes nothing), and for the protobuf size computations that FieldSet calls under the
 * same name: b the varint size of an int, c of a long, a of a length-prefixed UTF-8 string.
 */
public final class z84 implements DecisionEncoder {
    public static final DecisionEncoder a = new z84();

    @Override
    public void encode(Object value, Object context) {
    }

    public static int b(int value) {
        return (352 - (Integer.numberOfLeadingZeros(value) * 9)) >>> 6;
    }

    public static int c(long value) {
        return (640 - (Long.numberOfLeadingZeros(value) * 9)) >>> 6;
    }

    public static int a(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return b(length) + length;
    }
}
