/*
 * Singleton implementing dw1. Its class initialization registers four field encoders for
 * ConfigEntity, numbered 1 to 4 and all using the default encoding mode.
 */
package unnamed;

public final class SchemaEncoderRegistry implements dw1 {
    public static final SchemaEncoderRegistry INSTANCE = new SchemaEncoderRegistry();
    static {
        // Runs once, at class initialization, and registers in field-number order 1 to 4; each
        // call builds its own builder for the same class.
        EncoderRegistry.register(
                EncoderRegistry.builderFor(ConfigEntity.class,
                        new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(
                EncoderRegistry.builderFor(ConfigEntity.class,
                        new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry.register(
                EncoderRegistry.builderFor(ConfigEntity.class,
                        new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry.register(
                EncoderRegistry.builderFor(ConfigEntity.class,
                        new FieldEncoder(4, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object o, Object encoder) {
        if (o == null) {
            EncoderContext encoderContext = (EncoderContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
