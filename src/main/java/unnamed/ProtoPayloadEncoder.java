/*
 * While the class initializes, registers two field descriptions for ProtoPayload, with configs 1
 * and 2 in the default mode. It also exposes one shared encoder instance.
 */
package unnamed;

public final class ProtoPayloadEncoder implements ObjectEncoder {
    public static final ProtoPayloadEncoder INSTANCE = new ProtoPayloadEncoder();

    static {
        EncoderRegistry.build(EncoderRegistry.describe(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.describe(ProtoPayload.class, new EncodingConfig(2, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if(obj == null) {
            EncoderContext ctx = (EncoderContext) obj2;
            throw null;
        }
        else {
            throw new ClassCastException();
        }
    }
}
