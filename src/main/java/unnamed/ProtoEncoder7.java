/*
 * Singleton encoder whose class initialization registers four field descriptors for
 * ExtensionMessage, numbered 1 to 4 with the default policy; its encode method accepts no input,
 * as noted on it.
 */
package unnamed;

public final class ProtoEncoder7 implements dw1 {
    public static final ProtoEncoder7 instance;

    static {
        ProtoEncoder7 encoder = new ProtoEncoder7();
        instance = encoder;
        // Registration runs once, when the class is first loaded, together with creation of the
        // shared instance.
        EncoderRegistry.register(EncoderRegistry.describe(ExtensionMessage.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(ExtensionMessage.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(ExtensionMessage.class, new EventMapping(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(ExtensionMessage.class, new EventMapping(4, EncodingPolicy.DEFAULT)));
    }

    // Never encodes anything: null input fails with a NullPointerException, any other input with a ClassCastException.
    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
