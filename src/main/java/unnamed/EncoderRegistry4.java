/*
 * Singleton DecisionEncoder whose class initializer registers five EncodingConfig entries for
 * ConfigMessage10 through EncoderRegistry3. The entries are numbered 1 to 5 and all use
 * EncodingPolicy.DEFAULT. Registration runs once, when the class is first initialized, e.g. on
 * first access to INSTANCE.
 */
package unnamed;

public final class EncoderRegistry4 implements DecisionEncoder {

    public static final EncoderRegistry4 INSTANCE = new EncoderRegistry4();

    // Registers field configurations 1 to 5, each with the default encoding policy.
    static {
        Class<ConfigMessage10> kClass = ConfigMessage10.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        // Each entry is first built by configure and then handed to register, which gives the
        // numbers 1 to 5 in sequence.
        EncoderRegistry3.register(EncoderRegistry3.configure(kClass, new EncodingConfig(1, policy)));
        Class<ConfigMessage10> kClass2 = ConfigMessage10.class;
        EncodingPolicy policy2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(kClass2, new EncodingConfig(2, policy2)));
        Class<ConfigMessage10> kClass3 = ConfigMessage10.class;
        EncodingPolicy policy3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(kClass3, new EncodingConfig(3, policy3)));
        Class<ConfigMessage10> kClass4 = ConfigMessage10.class;
        EncodingPolicy policy4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(kClass4, new EncodingConfig(4, policy4)));
        Class<ConfigMessage10> kClass5 = ConfigMessage10.class;
        EncodingPolicy policy5 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(kClass5, new EncodingConfig(5, policy5)));
    }

    @Override
    public final void encode(Object value, Object out) {
        // encode never returns normally. A null value casts out to EncoderContext, which throws
        // ClassCastException for other types, and then throw null raises NullPointerException. Any
        // non-null value throws ClassCastException.
        if (value == null) {
            EncoderContext ctx = (EncoderContext) out;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
