package unnamed;

public final class ConfigMessageEncoder implements DecisionEncoder {
    public static final ConfigMessageEncoder INSTANCE;

    static {
        // Loading this class registers field 1 of ConfigMessage10 with the default policy. This
        // happens once per class load, as a side effect of first touching INSTANCE.
        ConfigMessageEncoder encoder = new ConfigMessageEncoder();
        INSTANCE = encoder;
        Class cls = ConfigMessage10.class;
        EncodingConfig encodingConfig = new EncodingConfig(1, EncodingPolicy.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.property(cls, encodingConfig));
    }

    @Override
    public final void encode(Object message, Object obj) {
        // No message is accepted: null fails with a NullPointerException, anything else with a ClassCastException.
        if (message == null) {
            EncoderContext encoderContext = (EncoderContext) obj;
            throw null;
        }
        throw new ClassCastException();
    }
}
