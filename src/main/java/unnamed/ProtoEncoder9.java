/*
 * Singleton encoder that registers two descriptors for ConfigMessage10, with configs 1 and 2, when
 * the class loads.
 */
package unnamed;

public final class ProtoEncoder9 implements DecisionEncoder {

    public static final ProtoEncoder9 INSTANCE = new ProtoEncoder9();

    static {
        EncoderRegistry3.register(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override

    public final void encode(Object input, Object ctx) {
        // encode never returns normally: a null input throws NullPointerException after ctx is
        // cast, and any other input throws ClassCastException.
        if (input == null) {
            EncoderContext encoderContext = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }

}
