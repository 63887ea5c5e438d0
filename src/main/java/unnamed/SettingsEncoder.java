/*
 * Keeps one shared encoder in INSTANCE. When the class loads, it registers three bindings of
 * ConfigMessage10 with EncoderRegistry3, under EncodingConfig numbers 1, 2 and 3, each with the
 * default policy.
 */
package unnamed;

public final class SettingsEncoder implements DecisionEncoder {
    public static final SettingsEncoder INSTANCE;

    static {
        SettingsEncoder settingsEncoder = new SettingsEncoder();
        INSTANCE = settingsEncoder;
        // These registrations sit in the static initializer, so they run once, when the class is
        // first initialized, for example on first access to INSTANCE.
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.DecisionEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
