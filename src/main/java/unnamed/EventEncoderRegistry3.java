/*
 * Encoder singleton whose class initialization registers four encoding configurations for
 * ConfigMessage10, numbered 1 to 4, all with the default policy; its encode method throws on every
 * call.
 */
package unnamed;

public final class EventEncoderRegistry3 implements DecisionEncoder {
    public static final EventEncoderRegistry3 INSTANCE = new EventEncoderRegistry3();

    static {
        // The four entries differ only in their number, and each is built by configure and then
        // passed to register, after INSTANCE has been created.
        EncoderRegistry3.register(
                EncoderRegistry3.configure(ConfigMessage10.class,
                        new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(
                EncoderRegistry3.configure(ConfigMessage10.class,
                        new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(
                EncoderRegistry3.configure(ConfigMessage10.class,
                        new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(
                EncoderRegistry3.configure(ConfigMessage10.class,
                        new EncodingConfig(4, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context0) {
        if (value == null) {
            // The cast runs first, so a context of the wrong type gives ClassCastException, while
            // a null context passes and throw null raises NullPointerException.
            EncoderContext context = (EncoderContext) context0;
            throw null;
        }
        // The encoded type is not available, so every non-null value is rejected
        throw new ClassCastException();
    }

}
