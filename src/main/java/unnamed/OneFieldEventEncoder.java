/*
 * Singleton DecisionEncoder whose static initializer calls EncoderRegistry3.l with
 * FieldTagAnnotation.class and one EncodingConfig, tag 1 with the DEFAULT policy, then passes the
 * result to EncoderRegistry3.p.
 */
package unnamed;

public final class OneFieldEventEncoder implements DecisionEncoder {
    public static final OneFieldEventEncoder INSTANCE = new OneFieldEventEncoder();

    static {
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
