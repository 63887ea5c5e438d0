/*
 * Singleton ObjectEncoder whose encode never completes normally: a null event throws a
 * NullPointerException through throw null and any other event throws ClassCastException. Loading
 * the class registers six ExtensionMessage mappings, tags 1 through 6, each with
 * EncodingPolicy.DEFAULT.
 */
package unnamed;

/**
 * Encoder whose class initializer registers field mappings for tags 1 to 6.
 * Encoding a value always throws.
 */
public final class EventEncoderRegistrar implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so INSTANCE already exists when the registrations
     * below run.
     */
    public static final EventEncoderRegistrar INSTANCE = new EventEncoderRegistrar();

    @Override
    public final void encode(Object event, Object encoders) {
        if (event == null) {
            // This cast runs first, so a non-EncoderContext argument gives ClassCastException
            // instead of NullPointerException.
            EncoderContext context = (EncoderContext) encoders;
            throw null;
        }
        throw new ClassCastException();
    }
    
    static {
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.mapping(ExtensionMessage.class, new EventMapping(6, EncodingPolicy.DEFAULT)));
    }
}
