/*
 * Exposes a single shared encoder. When the class loads, it binds field encoders numbered 1 and 2
 * to ConfigEntity with the default mode and passes each binding to EncoderRegistry3.register.
 */
package unnamed;

public final class RecognitionEncoder implements DecisionEncoder {
    public static final RecognitionEncoder INSTANCE = new RecognitionEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
    }

    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
