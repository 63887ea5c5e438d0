/*
 * When the class initializes, registers five encoding configurations for ConfigMessage10 with
 * EncoderRegistry3, using the values 1, 2, 4, 5 and 6, each under EncodingPolicy.DEFAULT. INSTANCE
 * is the single shared encoder, and the registrations run once per class load.
 */
package unnamed;

public final class ProtoEncoder implements DecisionEncoder {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();
    
    static {
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
	    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
	    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
	    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
	    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(6, EncodingPolicy.DEFAULT)));
	}
    
    @Override
    public final void encode(Object target, Object encoderContext) {
        if (target == null) {
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
	}
}
