/*
 * Singleton DecisionEncoder; loading the class runs the descriptor builds below once, and encode
 * has no path that returns normally.
 */
package unnamed;

public final class ExtendedEncoderConfig implements DecisionEncoder {
    public static final ExtendedEncoderConfig INSTANCE = new ExtendedEncoderConfig();

    // Field descriptors for tags 1 to 7; the built values are not kept.
    static {
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(1, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(2, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(3, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(4, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(5, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(6, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(7, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A null value reaches throw null, which raises a NullPointerException, but only after the
        // context cast, which itself raises ClassCastException when the context is not an
        // EncoderContext.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        // Every non-null value ends here, whatever its type.
        throw new ClassCastException();
    }
}
