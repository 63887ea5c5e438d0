/*
 * Singleton DecisionEncoder whose class initializer builds FieldTag tag maps for field numbers 1
 * through 6 under the default policy and passes each one to EncoderRegistry3.snapshot.
 */
package unnamed;

public final class NullEncoder3 implements DecisionEncoder {
    public static final NullEncoder3 INSTANCE = new NullEncoder3();

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // These calls run once, during class initialization and after INSTANCE has been created,
        // in ascending order of field number.
        Class<FieldTag> tagType = FieldTag.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(1, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(2, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(3, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(4, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(5, policy)));
        EncoderRegistry3.snapshot(EncoderRegistry3.annotationMap(tagType, new EncodingConfig(6, policy)));
    }
}
