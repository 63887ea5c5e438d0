/*
 * Singleton DecisionEncoder whose static initializer registers TagConfig with EncoderRegistry3
 * under tag 1 in DEFAULT mode, once, when the class is first initialized.
 */
package unnamed;

public final class DefaultEncoderA implements DecisionEncoder {
    public static final DefaultEncoderA INSTANCE = new DefaultEncoderA();

    static {
        Class cls = TagConfig.class;
        TagEncodingMode mode = TagEncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withTag(cls, new EncodingConfig2(1, mode)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
