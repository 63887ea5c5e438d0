/*
 * Singleton encoder for SfMessage. Its class initialiser registers three EncodingConfig2 entries,
 * numbered 1 to 3 with DEFAULT priority, by passing each EncoderRegistry3.k result to
 * EncoderRegistry3.p.
 */
package unnamed;

public final class SfEncoderConfig implements DecisionEncoder {
    public static final SfEncoderConfig INSTANCE = new SfEncoderConfig();

    static {
        EncoderRegistry3.p(EncoderRegistry3.k(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.k(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.k(SfMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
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
