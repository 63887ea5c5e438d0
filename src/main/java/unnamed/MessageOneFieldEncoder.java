/*
 * Singleton encoder that registers a single EncodedMessage field entry, numbered 1 in default
 * mode, when the class initializes.
 */
package unnamed;

public final class MessageOneFieldEncoder implements DecisionEncoder {
    public static final MessageOneFieldEncoder INSTANCE = new MessageOneFieldEncoder();

    static {
        // Runs once per class load, after INSTANCE is assigned.
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
