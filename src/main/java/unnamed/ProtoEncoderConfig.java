/*
 * Registers seven encoding configurations for ConfigMessage10, one per tag with the default
 * policy, and exposes a shared instance usable wherever a DecisionEncoder is expected. The
 * registrations happen once, at class initialization.
 */
package unnamed;

public final class ProtoEncoderConfig implements DecisionEncoder {
    /**
     * Reading this field triggers class initialization, so all seven registrations complete before
     * any code can use the instance.
     */
    public static final ProtoEncoderConfig INSTANCE = new ProtoEncoderConfig();

    // Registers the field descriptors for tags 1 to 7.
    static {
        // Each call builds one configuration through configure and passes it to register; the
        // seven calls differ only in the tag number.
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(6, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(7, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object decision, Object encoderContext) {
        if (decision == null) {
            EncoderContext ctx = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
