package unnamed;

public final class c35 implements DecisionEncoder {
    public static final c35 a = new c35();

    static {
        Class<ConfigMessage10> messageClass = ConfigMessage10.class;
        EncodingPolicy priority = EncodingPolicy.DEFAULT;
        // configure pairs the class with a fresh EncodingConfig and passes its result to register;
        // the four blocks differ only in the number given.
        EncoderRegistry3.register(EncoderRegistry3.configure(messageClass, new EncodingConfig(1, priority)));
        Class<ConfigMessage10> messageClass2 = ConfigMessage10.class;
        EncodingPolicy priority2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(messageClass2, new EncodingConfig(2, priority2)));
        Class<ConfigMessage10> messageClass3 = ConfigMessage10.class;
        EncodingPolicy priority3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(messageClass3, new EncodingConfig(3, priority3)));
        Class<ConfigMessage10> messageClass4 = ConfigMessage10.class;
        EncodingPolicy priority4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(messageClass4, new EncodingConfig(4, priority4)));
    }

    @Override
    public final void encode(Object value, Object dataEncoderContext) {
        if (value == null) {
            EncoderContext contentEncoderContext = (EncoderContext) dataEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
