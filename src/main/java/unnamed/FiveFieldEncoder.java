/*
 * Singleton encoder whose class initialization registers five field descriptors, tagged 1 through
 * 5, each in the default encoding mode.
 */
package unnamed;

public final class FiveFieldEncoder implements DecisionEncoder {
    public static final FiveFieldEncoder INSTANCE = new FiveFieldEncoder();

    static {
        // Registration runs once, when the class is first loaded, for example on first access to
        // INSTANCE; the registrations go in tag order, 1 to 5.
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.bind(FieldTag.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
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
