/*
 * Singleton FlushCommand whose class initialization registers three FieldEncoder entries, numbered
 * 1 to 3 with EncodingMode.DEFAULT, for ConfigEntity with EncoderRegistry3.
 */
package unnamed;

public final class ProtoEncoderRegistry4 implements FlushCommand {
    public static final ProtoEncoderRegistry4 INSTANCE = new ProtoEncoderRegistry4();

    static {
        // Runs once, when the class is first initialized, such as on first access to INSTANCE.
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.config(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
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
