/*
 * Serves as a singleton DecisionEncoder. Its static block registers two FieldEncoders, numbered 1
 * and 2 with the default mode, against ConfigEntity through EncoderRegistry3. encode itself never
 * returns normally; every path ends in a throw.
 */
package unnamed;

public final class ProtoEncoder5 implements DecisionEncoder {
    public static final ProtoEncoder5 INSTANCE = new ProtoEncoder5();

    static {
        FieldEncoder encoder1 = new FieldEncoder(1, EncodingMode.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.mapping(ConfigEntity.class, encoder1));

        FieldEncoder encoder2 = new FieldEncoder(2, EncodingMode.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.mapping(ConfigEntity.class, encoder2));
    }

    @Override
    public void encode(Object object, Object encoder) {
        if (object == null) {
            EncoderContext context = (EncoderContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
