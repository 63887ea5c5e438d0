/*
 * Holds a shared encoder whose class loading registers two ConfigMessage10 descriptors, built with
 * EncodingConfig values 1 and 2, in EncoderRegistry3.
 */
package unnamed;

public final class ConfigEncoder3 implements DecisionEncoder {
    public static final ConfigEncoder3 INSTANCE;

    static {
        ConfigEncoder3 configEncoder3 = new ConfigEncoder3();
        INSTANCE = configEncoder3;
        EncoderRegistry3.register(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call ends in an exception: a null value reaches throw null, which raises a
        // NullPointerException, and any other value raises a ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }

        throw new ClassCastException();
    }
}
