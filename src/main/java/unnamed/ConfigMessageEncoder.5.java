package unnamed;

public final class ConfigMessageEncoder implements ObjectEncoder {
    public static final ConfigMessageEncoder INSTANCE = new ConfigMessageEncoder();

    static {
        Class<ConfigMessage10> cls = ConfigMessage10.class;
        EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.config(cls, new EncodingConfig(1, encodingPolicy)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
