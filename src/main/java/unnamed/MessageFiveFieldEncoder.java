/*
 * Singleton encoder. Initializing the class registers five field entries for EncodedMessage,
 * numbered 1 to 5, all in default mode.
 */
package unnamed;

public final class MessageFiveFieldEncoder implements DecisionEncoder {
    /**
     * Static initializers run in textual order, so INSTANCE already exists when the registrations
     * below run.
     */
    public static final MessageFiveFieldEncoder INSTANCE = new MessageFiveFieldEncoder();

    static {
        // Each entry is built separately, and the field number is the only difference between the
        // five lines.
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(4, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createFieldEntry(EncodedMessage.class, new EncodingConfig2(5, EncodingMode.DEFAULT)));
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
