/*
 * Shared singleton whose class loading registers three ConfigMessage10 encoding configurations,
 * differing only in their first EncodingConfig argument 1, 2 and 3, each with
 * EncodingPolicy.DEFAULT.
 */
package unnamed;

public final class ModuleRegistry implements DecisionEncoder {
    public static final ModuleRegistry INSTANCE = new ModuleRegistry();

    static {
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object value, Object target) {
        // encode never returns normally: a null value ends in the NullPointerException that throw
        // null raises, and any other value in ClassCastException.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
