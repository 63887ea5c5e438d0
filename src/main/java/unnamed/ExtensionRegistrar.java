/*
 * Registers five EventMapping entries for ConfigMessage10 in EncoderRegistry when the class is
 * initialized, numbered 1 to 5 with the default policy; INSTANCE is the shared instance.
 */
package unnamed;

public final class ExtensionRegistrar implements DecisionEncoder {
    public static final ExtensionRegistrar INSTANCE = new ExtensionRegistrar();

    static {
        // Static initializers run in textual order, so INSTANCE exists before these registrations,
        // which run once per class loading.
        EncoderRegistry.add(EncoderRegistry.entry(ConfigMessage10.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.add(EncoderRegistry.entry(ConfigMessage10.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry.add(EncoderRegistry.entry(ConfigMessage10.class, new EventMapping(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry.add(EncoderRegistry.entry(ConfigMessage10.class, new EventMapping(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry.add(EncoderRegistry.entry(ConfigMessage10.class, new EventMapping(5, EncodingPolicy.DEFAULT)));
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
