/*
 * Singleton encoder whose class initialization registers one FieldEncoder descriptor against
 * ProtoMessage through EncoderRegistry3: field number 1 with Priority2.DEFAULT.
 */
package unnamed;

public final class ProtoMessageSingleFieldEncoder implements DecisionEncoder {

    public static final ProtoMessageSingleFieldEncoder INSTANCE = new ProtoMessageSingleFieldEncoder();

    static {

        // Registration happens once, when the class is first initialized, for example on first
        // access to INSTANCE.
        FieldEncoder enc1 =
                new FieldEncoder(1, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(ProtoMessage.class, enc1)
        );
    }

    @Override
    public final void encode(Object proto_obj, Object enc_ctx) {

        if (proto_obj == null) {

            EncoderContext context =
                    (EncoderContext) enc_ctx;

            throw null;
        }

        throw new ClassCastException();
    }
}
