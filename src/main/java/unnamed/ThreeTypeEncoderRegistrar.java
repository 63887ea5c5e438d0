/*
 * A singleton ObjectEncoder whose class initialization registers three encoding configurations for
 * ConfigMessage10 in EncoderRegistry3: tags 1 to 3, each with the default policy. They run once,
 * when the class is first initialized.
 */
package unnamed;

public final class ThreeTypeEncoderRegistrar implements ObjectEncoder {
    public static final ThreeTypeEncoderRegistrar INSTANCE;

    static {
        ThreeTypeEncoderRegistrar three = new ThreeTypeEncoderRegistrar();
        INSTANCE = three;
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.createRegistration(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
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
