/*
 * Singleton encoder whose encode has no path that returns normally: a null value casts the context
 * to EncoderContext and then throws a NullPointerException, and any other value throws a
 * ClassCastException.
 */
package unnamed;

public final class BaseEncoderConfig implements DecisionEncoder {
    public static final BaseEncoderConfig INSTANCE = new BaseEncoderConfig();

    // Field descriptors for tags 1 to 3; the built values are not kept.
    static {
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(1, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(2, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagImpl(3, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The context cast runs first, so a context of another type fails with ClassCastException
        // before the NullPointerException is reached.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
