/*
 * Creates a shared encoder instance. When the class loads, it registers ExtensionMessage with the
 * encoder registry three times, once each for field numbers 1, 2 and 3 under the default encoding
 * policy. Each registration goes through EncoderRegistry.config before EncoderRegistry.register.
 */
package unnamed;

public final class ExtensionMessageEncoder implements ObjectEncoder {

    public static final ExtensionMessageEncoder INSTANCE = new ExtensionMessageEncoder();

    static {
        // Field numbers 1 to 3 are registered in ascending order, one mapping per call.
        EventMapping mapping1 = new EventMapping(1, EncodingPolicy.DEFAULT);
        EncoderRegistry.register(EncoderRegistry.config(ExtensionMessage.class, mapping1));
        EventMapping mapping2 = new EventMapping(2, EncodingPolicy.DEFAULT);
        EncoderRegistry.register(EncoderRegistry.config(ExtensionMessage.class, mapping2));
        EventMapping mapping3 = new EventMapping(3, EncodingPolicy.DEFAULT);
        EncoderRegistry.register(EncoderRegistry.config(ExtensionMessage.class, mapping3));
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
