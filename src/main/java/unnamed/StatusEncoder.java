/*
 * Exposes a single shared encoder. When the class loads, it binds six field encoders to
 * ConfigEntity, numbered 1 through 6, each with the default encoding mode.
 */
package unnamed;

public final class StatusEncoder implements DecisionEncoder {
    public static final StatusEncoder INSTANCE = new StatusEncoder();

    static {
        // Each bind result goes to EncoderRegistry3.register in field order. Fields 1 and 2 repeat
        // the same ConfigEntity bindings that RecognitionEncoder registers.
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(6, EncodingMode.DEFAULT)));
    }

    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
