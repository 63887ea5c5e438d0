/*
 * A singleton encoder whose static initializer registers four field encoders for ConfigEntity,
 * numbered 1 to 4, each with the default mode.
 */
package unnamed;

public final class HdEncoderRegistry implements ObjectEncoder {
    public static final HdEncoderRegistry INSTANCE;

    static {
        HdEncoderRegistry hdEncoderRegistry = new HdEncoderRegistry();
        INSTANCE = hdEncoderRegistry;
        EncoderRegistry.register(EncoderRegistry.forType(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.forType(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.forType(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.forType(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // The encode method completes only by throwing: a null object throws NullPointerException
        // through throw null, and any other object throws ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
