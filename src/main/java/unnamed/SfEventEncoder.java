/*
 * Singleton encoder whose class initialization registers three bindings for SfMessage in
 * EncoderRegistry3, with numbers 1, 2 and 3 and default priority.
 */
package unnamed;

public final class SfEventEncoder implements DecisionEncoder {

    public static final SfEventEncoder INSTANCE;

    static {
        // INSTANCE is set first; the block runs once, on the class's first initialization, so the
        // bindings are added once per class loader.
        SfEventEncoder encoder = new SfEventEncoder();
        INSTANCE = encoder;
        Class<SfMessage> messageType = SfMessage.class;
        Priority2 priority = Priority2.DEFAULT;
        // Each binding pairs SfMessage with an EncodingConfig2 of the next number.
        EncoderRegistry3.add(EncoderRegistry3.newBinding(messageType, new EncodingConfig2(1, priority)));
        Class<SfMessage> messageType1 = SfMessage.class;
        Priority2 priority1 = Priority2.DEFAULT;
        EncoderRegistry3.add(EncoderRegistry3.newBinding(messageType1, new EncodingConfig2(2, priority1)));
        Class<SfMessage> messageType2 = SfMessage.class;
        Priority2 priority2 = Priority2.DEFAULT;
        EncoderRegistry3.add(EncoderRegistry3.newBinding(messageType2, new EncodingConfig2(3, priority2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
