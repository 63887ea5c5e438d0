/*
 * Singleton value encoder for ProtoPayload objects; encode first casts the value and context to
 * ProtoPayload and EncoderContext, so other types throw ClassCastException.
 */
package unnamed;

public final class ProtoSpecEncoder implements ValueEncoder {

    public static final ProtoSpecEncoder INSTANCE = new ProtoSpecEncoder();

    @Override
    public final void encode(Object value, Object context) {
        ProtoPayload protoPayload = (ProtoPayload) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }

    static {
        // Five protobuf descriptors are built for ProtoPayload, one for each field number from 1
        // through 5, all with the default encoding mode.
        EncoderRegistry.build(EncoderRegistry.withProtobuf(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.withProtobuf(ProtoPayload.class, new EncodingConfig(2, EncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.withProtobuf(ProtoPayload.class, new EncodingConfig(3, EncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.withProtobuf(ProtoPayload.class, new EncodingConfig(4, EncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.withProtobuf(ProtoPayload.class, new EncodingConfig(5, EncodingMode.DEFAULT)));

    }
}
