package unnamed;

public final class ConfigMessageEncoder implements DecisionEncoder {

    public static final ConfigMessageEncoder INSTANCE = new ConfigMessageEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object message, Object ctx) {
        if (message == null) {
            EncoderContext rawCtx = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
