/*
 * Singleton encoder whose class initialization registers three FieldEncoder descriptors against
 * ProtoMessage through EncoderRegistry3, numbered 1, 2 and 3, all with Priority2.DEFAULT.
 */
package unnamed;

public final class ProtoMessageThreeFieldEncoder implements DecisionEncoder {

    /**
     * INSTANCE is created before the static block below runs, so it already exists while
     * registration is still in progress.
     */
    public static final ProtoMessageThreeFieldEncoder INSTANCE =
            new ProtoMessageThreeFieldEncoder();

    static {

        // Each descriptor is wrapped by annotate for ProtoMessage and registered, in field-number
        // order; the three steps differ only in the number.
        FieldEncoder encoderAlpha =
                new FieldEncoder(1, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoderAlpha
                )
        );

        FieldEncoder encoderBeta =
                new FieldEncoder(2, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoderBeta
                )
        );

        FieldEncoder encoderGamma =
                new FieldEncoder(3, Priority2.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotate(
                        ProtoMessage.class,
                        encoderGamma
                )
        );
    }

    @Override
    public final void encode(Object proto_object, Object encoder_context) {

        if (proto_object == null) {

            EncoderContext ctx =
                    (EncoderContext) encoder_context;

            throw null;
        }

        throw new ClassCastException();
    }
}
