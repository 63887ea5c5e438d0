/*
 * Singleton encoder whose class initialization registers ConfigMessage10 properties numbered 1 and
 * 2, both with EncodingPolicy.DEFAULT, through EncoderRegistry3.
 */
package unnamed;

public final class ConfigMessagePairEncoder implements DecisionEncoder {
    public static final ConfigMessagePairEncoder INSTANCE;

    static {
        ConfigMessagePairEncoder encoder = new ConfigMessagePairEncoder();
        INSTANCE = encoder;
        Class cls = ConfigMessage10.class;
        EncodingConfig encodingConfig = new EncodingConfig(1, EncodingPolicy.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.property(cls, encodingConfig));
        Class cls2 = ConfigMessage10.class;
        EncodingConfig encodingConfig2 = new EncodingConfig(2, EncodingPolicy.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.property(cls2, encodingConfig2));
    }

    @Override
    public final void encode(Object message, Object obj) {
        // No message is accepted: null fails with a NullPointerException, anything else with a ClassCastException.
        if (message == null) {
            // With a null message, a second argument that is not an EncoderContext fails this cast
            // with ClassCastException before the throw is reached.
            EncoderContext encoderContext = (EncoderContext) obj;
            throw null;
        }
        throw new ClassCastException();
    }
}
