/*
 * Encoder singleton whose static block builds EncodingConfig entries numbered 1, 2 and 3 with the
 * DEFAULT policy for ConfigMessage10, passing each one through EncoderRegistry3.l and then
 * EncoderRegistry3.p.
 */
package unnamed;

public final class ThreeFieldEncoder implements DecisionEncoder {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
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
