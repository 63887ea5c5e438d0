/*
 * Singleton encoder for ConfigMessage10. When the class is initialised it registers four field
 * descriptors in EncoderRegistry3, numbered 1 to 4, each using configFieldFor with
 * EncodingPolicy.DEFAULT.
 */
package unnamed;

public final class FourFieldConfigEncoder implements DecisionEncoder {

    public static final FourFieldConfigEncoder INSTANCE;

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // The singleton is created first, and the four registrations below run once, during class
        // initialisation.
        INSTANCE = new FourFieldConfigEncoder();

        // Each block registers one field. The number given to EncodingConfig is the only value
        // that differs between the blocks, so the order of the blocks matches field numbers 1, 2,
        // 3 and 4.
        Class<ConfigMessage10> _type1 = ConfigMessage10.class;
        EncodingPolicy _policy1 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.configFieldFor(
                _type1,
                new EncodingConfig(1, _policy1)
            )
        );

        Class<ConfigMessage10> _type2 = ConfigMessage10.class;
        EncodingPolicy _policy2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.configFieldFor(
                _type2,
                new EncodingConfig(2, _policy2)
            )
        );

        Class<ConfigMessage10> _type3 = ConfigMessage10.class;
        EncodingPolicy _policy3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.configFieldFor(
                _type3,
                new EncodingConfig(3, _policy3)
            )
        );


        Class<ConfigMessage10> _type4 = ConfigMessage10.class;
        EncodingPolicy _policy4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.configFieldFor(
                _type4,
                new EncodingConfig(4, _policy4)
            )
        );
    }
}
