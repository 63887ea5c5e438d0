package unnamed;

public final class ProtoEncoder2 implements dw1 {

    /**
     * Shared instance; the class holds no fields.
     */
    public static final ProtoEncoder2 INSTANCE = new ProtoEncoder2();

    static {
        // Runs once when the class loads and registers field numbers 1, 2 and 3 of ConfigEntity,
        // each with default encoding.
        EncoderRegistry.register(EncoderRegistry.describe(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        // Only a null value gets as far as the context cast; any other value is rejected.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
