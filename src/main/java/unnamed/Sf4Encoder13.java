/*
 * Provides a stateless PayloadObjectEncoder reached through the shared INSTANCE. Loading the class
 * runs the static block, which registers ten ProtoPayload encoding configurations with
 * EncoderRegistry.
 */
package unnamed;

public final class Sf4Encoder13 implements PayloadObjectEncoder {
    /**
     * Single shared encoder; the class holds no per-call state, so one object serves every caller.
     */
    public static final Sf4Encoder13 INSTANCE = new Sf4Encoder13();

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodingContext context = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // The ten configurations differ only in their number, 1 through 10, and all use DEFAULT
        // mode. Each is built with configure and then passed to register, in ascending order. The
        // block runs once, on first initialization of the class, such as the first read of
        // INSTANCE.
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(2, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(3, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(4, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(5, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(6, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(7, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(8, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(9, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(ProtoPayload.class, new EncodingConfig(10, EncodingMode.DEFAULT)));
    }
}
