/*
 * Registers four encoder bindings for ConfigMessage10, numbered 1 to 4 with the default policy,
 * when the class is first loaded, and exposes one shared instance. encode throws in both of its
 * branches and never returns normally.
 */
package unnamed;

public final class ProtoRegistry implements DecisionEncoder {

    public static final ProtoRegistry INSTANCE;

    static {
        // Registration runs once, during class initialisation, right after INSTANCE is created.
        Class<ConfigMessage10> type = ConfigMessage10.class;
        INSTANCE = new ProtoRegistry();
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.binding(type, new EncodingConfig(1, policy)));
        Class<ConfigMessage10> type2 = ConfigMessage10.class;
        EncodingPolicy policy2 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.binding(type2, new EncodingConfig(2, policy2)));
        Class<ConfigMessage10> type3 = ConfigMessage10.class;
        EncodingPolicy policy3 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.binding(type3, new EncodingConfig(3, policy3)));
        Class<ConfigMessage10> type4 = ConfigMessage10.class;
        EncodingPolicy policy4 = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.binding(type4, new EncodingConfig(4, policy4)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
