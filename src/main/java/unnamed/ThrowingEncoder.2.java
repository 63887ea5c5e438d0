package unnamed;

public final class ThrowingEncoder implements DecisionEncoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.forType(FieldTag.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forType(FieldTag.class, new EncodingConfig2(2, Priority2.DEFAULT)));
    }

    // Encoding is not supported here: every call ends in an exception.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
