/*
 * Singleton dw1 encoder whose class initializer registers two ProtoPayload configurations,
 * numbered 1 and 2 with the default mode, in EncoderRegistry.
 */
package unnamed;

public final class ConfigEncoder2 implements dw1 {
    public static final ConfigEncoder2 INSTANCE = new ConfigEncoder2();

    static {
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(2, EncodingMode.DEFAULT)));
    }

    // Every non-null value fails the payload cast; a null value fails when dereferenced.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // The context cast runs before the throw, so a context of the wrong type surfaces as
            // ClassCastException.
            EncoderContext encoderContext = (EncoderContext) context;
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }
}
