/*
 * Singleton DecisionEncoder whose class initializer builds FieldTag tag maps for field numbers 1
 * and 2 under the default policy and passes each one to EncoderRegistry3.snapshot, once, when the
 * class loads.
 */
package unnamed;

public final class VoidEncoder implements DecisionEncoder {
    public static final VoidEncoder INSTANCE = new VoidEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<FieldTag> tagType = FieldTag.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(1, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(2, policy)));
    }
}
