/*
 * Registers two default-mode encoding configurations, numbered 1 and 2, for SpecField when the
 * class loads; encode always throws, NullPointerException for a null value and ClassCastException
 * otherwise.
 */
package unnamed;

public final class SpecEncoder implements DecisionEncoder {
    public static final SpecEncoder INSTANCE = new SpecEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.bindType(SpecField.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bindType(SpecField.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
    }

    @Override
    public void encode(Object value, Object out) {
        if (value == null) {
            OutputSink sink = (OutputSink) out;
            throw null;
        }
        throw new ClassCastException();
    }
}
