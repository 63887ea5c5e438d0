/*
 * Encoder singleton whose static block builds EncodingConfig2 entries numbered 1 and 2 with
 * Priority2.DEFAULT for SfMessage, passing each one through EncoderRegistry3.k and then p.
 */
package unnamed;

public final class TwoFieldEncoder implements DecisionEncoder {
    public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

    static {
        EncoderRegistry3.p(EncoderRegistry3.k(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.k(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
    }

    @Override
    public final void encode(Object msg, Object enc) {
        if (msg == null) {
            EncoderContext context = (EncoderContext) enc;
            throw null;
        }
        throw new ClassCastException();
    }
}
