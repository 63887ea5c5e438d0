/*
 * A singleton ObjectEncoder whose class initialization registers four encoding configurations for
 * ConfigMessage10 in EncoderRegistry3: tags 1 to 4, each with the default policy. The
 * registrations run once, when the class is first initialized, for example on first use of
 * INSTANCE.
 */
package unnamed;

public final class FourTypeEncoderRegistrar implements ObjectEncoder {
    public static final FourTypeEncoderRegistrar INSTANCE;

    static {
        FourTypeEncoderRegistrar four = new FourTypeEncoderRegistrar();
        INSTANCE = four;
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object input, Object output) {
        if (input == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
