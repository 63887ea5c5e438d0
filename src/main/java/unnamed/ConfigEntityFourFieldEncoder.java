/*
 * Registers field encoders for ConfigEntity with EncoderRegistry3 as a side effect of class
 * initialization, and exposes one shared INSTANCE as the DecisionEncoder. The static block runs
 * once per class loader, so the registrations are not repeated however often INSTANCE is used.
 */
package unnamed;

public final class ConfigEntityFourFieldEncoder implements DecisionEncoder {
    public static final ConfigEntityFourFieldEncoder INSTANCE = new ConfigEntityFourFieldEncoder();

    @Override
    public final void encode(Object value, Object encoderContext) {
        if (value == null) {
            DLGWriter dlgWriter = (DLGWriter) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {

        // Four registrations follow, each pairing ConfigEntity with a FieldEncoder of index 1
        // through 4 in DEFAULT mode, made in index order; only the index differs between them.
        Class<ConfigEntity> firstType = ConfigEntity.class;

        EncodingMode firstMode = EncodingMode.DEFAULT;

        FieldEncoder firstField = new FieldEncoder(1, firstMode);

        EncoderRegistry3.register(EncoderRegistry3.config(firstType, firstField));

        Class<ConfigEntity> secondType = ConfigEntity.class;

        EncodingMode secondMode = EncodingMode.DEFAULT;

        FieldEncoder secondField = new FieldEncoder(2, secondMode);

        EncoderRegistry3.register(EncoderRegistry3.config(secondType, secondField));

        Class<ConfigEntity> thirdType = ConfigEntity.class;

        EncodingMode thirdMode = EncodingMode.DEFAULT;

        FieldEncoder thirdField = new FieldEncoder(3, thirdMode);

        EncoderRegistry3.register(EncoderRegistry3.config(thirdType, thirdField));

        Class<ConfigEntity> fourthType = ConfigEntity.class;

        EncodingMode fourthMode = EncodingMode.DEFAULT;

        FieldEncoder fourthField = new FieldEncoder(4, fourthMode);

        EncoderRegistry3.register(EncoderRegistry3.config(fourthType, fourthField));
    }
}
