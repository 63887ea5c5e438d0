/*
 * Singleton encoder whose class initialization registers three field descriptors, tagged 1, 2 and
 * 3, each in the default encoding mode.
 */
package unnamed;

public final class TaggedThreeFieldEncoder implements DecisionEncoder {
    public static final TaggedThreeFieldEncoder INSTANCE = new TaggedThreeFieldEncoder();

    static {
        // These run once, when the class is first loaded, for example on first access to INSTANCE.
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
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
