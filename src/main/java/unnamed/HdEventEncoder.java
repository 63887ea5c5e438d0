/*
 * Registers field descriptors numbered 1 and 2 for ConfigEntity in EncoderRegistry3 once, when the
 * class first loads, and shares a single instance through INSTANCE.
 */
package unnamed;

public final class HdEventEncoder implements PayloadEncoder {
    public static final HdEventEncoder INSTANCE = new HdEventEncoder();

    static {
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
    }

    @Override // unnamed.PayloadEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
