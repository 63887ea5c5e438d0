package unnamed;

public final class SessionEventEncoder2 implements DecisionEncoder {
    public static final SessionEventEncoder2 INSTANCE = new SessionEventEncoder2();

    static {
        Class<ConfigMessage10> type = ConfigMessage10.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(type, new EncodingConfig(1, policy)));
        Class<ConfigMessage10> type1 = ConfigMessage10.class;
        EncodingPolicy policy1 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(type1, new EncodingConfig(2, policy1)));
        Class<ConfigMessage10> type2 = ConfigMessage10.class;
        EncodingPolicy policy2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(type2, new EncodingConfig(3, policy2)));
    }

    @Override
    public final void encode(Object value, Object target) {
        if (value == null) {
            EncoderContext context = (EncoderContext) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
