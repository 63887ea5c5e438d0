/*
 * Registers as a singleton DecisionEncoder; the static initializer creates the shared INSTANCE and
 * builds three unmodifiable property maps for ConfigEntity using FieldEncoder tags 1, 2 and 3 with
 * EncodingMode.DEFAULT.
 */
package unnamed;

public final class ProtoEncoderRegistrar implements DecisionEncoder {
    public static final ProtoEncoderRegistrar INSTANCE;

    static {
        ProtoEncoderRegistrar protoEncoderRegistrar = new ProtoEncoderRegistrar();
        INSTANCE = protoEncoderRegistrar;
        EncoderRegistry3.unmodifiable(EncoderRegistry3.propertyMap(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.unmodifiable(EncoderRegistry3.propertyMap(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.unmodifiable(EncoderRegistry3.propertyMap(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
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
