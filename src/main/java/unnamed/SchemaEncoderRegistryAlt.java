/*
 * Singleton implementing dw1, with registrations that match SchemaEncoderRegistry. Its class
 * initialization adds four ConfigEntity field encoders, numbered 1 to 4, in the default encoding
 * mode.
 */
package unnamed;

public final class SchemaEncoderRegistryAlt implements dw1 {
    public static final SchemaEncoderRegistryAlt INSTANCE = new SchemaEncoderRegistryAlt();
    static {
        // Runs once, when this class is initialized, and registers fields 1 through 4 in order,
        // each with a new builder.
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
