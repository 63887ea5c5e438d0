/*
 * Singleton encoder for ProtoPayload that builds one field config, number 1 with DEFAULT mode, at
 * class initialization. encode raises NullPointerException for a null obj and ClassCastException
 * otherwise.
 */
package unnamed;

public final class ProtoPayloadSingleFieldEncoder implements dw1 {
    public static final ProtoPayloadSingleFieldEncoder INSTANCE = new ProtoPayloadSingleFieldEncoder();

    static {
        EncoderRegistry.build(EncoderRegistry.annotate(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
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
