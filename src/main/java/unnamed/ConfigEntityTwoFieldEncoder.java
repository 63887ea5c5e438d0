/*
 * Singleton encoder whose class initialization registers two ConfigFieldEncoder descriptors
 * against ConfigEntity through EncoderRegistry3, numbered 1 and 2, both with EncodingMode.DEFAULT.
 */
package unnamed;

public final class ConfigEntityTwoFieldEncoder implements DecisionEncoder {

    public static final ConfigEntityTwoFieldEncoder INSTANCE =
            new ConfigEntityTwoFieldEncoder();

    static {

        // Each descriptor is wrapped by annotateConfig and then registered, in field-number order.
        // This happens once, when the class is first initialized.
        ConfigFieldEncoder encoderA =
                new ConfigFieldEncoder(1, EncodingMode.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotateConfig(
                        ConfigEntity.class,
                        encoderA
                )
        );

        ConfigFieldEncoder encoderB =
                new ConfigFieldEncoder(2, EncodingMode.DEFAULT);

        EncoderRegistry3.register(
                EncoderRegistry3.annotateConfig(
                        ConfigEntity.class,
                        encoderB
                )
        );
    }

    @Override
    public final void encode(Object message_obj, Object encoder_ctx) {

        if (message_obj == null) {

            EncoderContext ctx =
                    (EncoderContext) encoder_ctx;

            throw null;
        }

        throw new ClassCastException();
    }
}
