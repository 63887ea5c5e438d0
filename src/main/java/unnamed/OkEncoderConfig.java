/*
 * Singleton encoder for ConfigMessage10. Its class initialiser registers three EncodingConfig
 * entries, numbered 1 to 3 with DEFAULT policy, by passing each EncoderRegistry3.l result to
 * EncoderRegistry3.p.
 */
package unnamed;

public final class OkEncoderConfig implements DecisionEncoder {
    public static final OkEncoderConfig INSTANCE = new OkEncoderConfig();

    static {
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object raw, Object ctx) {
        if (raw == null) {
            EncoderContext context = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
