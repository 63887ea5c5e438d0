/*
 * Exposes one shared ObjectEncoder instance. Initializing the class registers LogFieldTag field
 * annotations carrying tags 1 through 5, each with default encoding.
 */
package unnamed;

public final class LogFieldsEncoder implements ObjectEncoder {
    public static final LogFieldsEncoder INSTANCE = new LogFieldsEncoder();

    static {
        // These registrations run once, during class initialization, after INSTANCE has been
        // assigned; each call adds its own binding.
        EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(1, LogFieldEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(2, LogFieldEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(3, LogFieldEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(4, LogFieldEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(5, LogFieldEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
