/*
 * Encoder that builds three protobuf field descriptors, numbered 1 to 3 with default integer
 * encoding, when the class loads; the built descriptors are not kept. encode never writes
 * anything: null data raises NullPointerException through throw null, and any other data raises
 * ClassCastException.
 */
package unnamed;

public final class StateMessageEncoder implements DecisionEncoder {
    public static final StateMessageEncoder INSTANCE = new StateMessageEncoder();

    static {
        Descriptors.build(Descriptors.withProperty(ProtobufField.class, new ProtobufFieldValue(1, FieldIntEncoding.DEFAULT)));
        Descriptors.build(Descriptors.withProperty(ProtobufField.class, new ProtobufFieldValue(2, FieldIntEncoding.DEFAULT)));
        Descriptors.build(Descriptors.withProperty(ProtobufField.class, new ProtobufFieldValue(3, FieldIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object data, Object context) {
        if (data == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
