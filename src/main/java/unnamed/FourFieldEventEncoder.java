/*
 * Singleton DecisionEncoder for four fields. Its static initializer runs once, when the class is
 * first loaded. For each field tag from 1 through 4, it calls EncoderRegistry3.l with
 * FieldTagAnnotation.class and an EncodingConfig using the DEFAULT policy, then hands the result
 * to EncoderRegistry3.p.
 */
package unnamed;

public final class FourFieldEventEncoder implements DecisionEncoder {
    public static final FourFieldEventEncoder INSTANCE = new FourFieldEventEncoder();

    static {
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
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
