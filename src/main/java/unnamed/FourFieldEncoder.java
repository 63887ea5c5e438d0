/*
 * Singleton encoder whose class initialization registers four FieldEncoder descriptors against
 * ProtoMessage through EncoderRegistry3. There is one descriptor per field number 1 through 4, all
 * with Priority2.DEFAULT.
 */
package unnamed;

public final class FourFieldEncoder implements DecisionEncoder {

    /**
     * Shared instance; the class has no instance fields, so one object serves all callers.
     */
    public static final FourFieldEncoder INSTANCE = new FourFieldEncoder();

    static {

        // Each step builds a descriptor, wraps it with annotate for ProtoMessage and registers the
        // result. The four steps differ only in field number and run once, when the class is first
        // loaded.
        FieldEncoder encoder_1 =
                new FieldEncoder(1, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoder_1
                )
        );

        FieldEncoder encoder_2 =
                new FieldEncoder(2, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoder_2
                )
        );

        FieldEncoder encoder_3 =
                new FieldEncoder(3, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoder_3
                )
        );

        FieldEncoder encoder_4 =
                new FieldEncoder(4, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoder_4
                )
        );
    }

    @Override
    public final void encode(Object proto_message, Object encoder_context) {

        if (proto_message == null) {

            EncoderContext context =
                    (EncoderContext) encoder_context;

            throw null;
        }

        throw new ClassCastException();
    }
}
