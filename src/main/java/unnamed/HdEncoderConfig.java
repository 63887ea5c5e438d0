/*
 * Singleton encoder whose class initializer registers three ConfigEntity property descriptors, for
 * field numbers 1, 2 and 3, each in default encoding mode.
 */
package unnamed;

public final class HdEncoderConfig implements DecisionEncoder {
    public static final HdEncoderConfig INSTANCE = new HdEncoderConfig();

    static {
        // These run once, at class initialization, right after INSTANCE is created, since static
        // initializers run in source order.
        EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
