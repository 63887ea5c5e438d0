/*
 * Singleton DecisionEncoder whose static initializer runs once at class load. For each field tag
 * from 1 through 3, it calls EncoderRegistry3.l with FieldTagAnnotation.class and an
 * EncodingConfig with the DEFAULT policy, then passes the result to EncoderRegistry3.p.
 */
package unnamed;

public final class ThreeFieldEventEncoder implements DecisionEncoder {
    public static final ThreeFieldEventEncoder INSTANCE = new ThreeFieldEventEncoder();

    static {
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.l(FieldTagAnnotation.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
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
