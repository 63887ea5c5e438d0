/*
 * Singleton encoder for ConfigEntity. Its class initialiser registers five FieldEncoder entries,
 * numbered 1 to 5 and each using DEFAULT mode, by passing each EncoderRegistry3.j result to
 * EncoderRegistry3.p.
 */
package unnamed;

public final class HdEncoderConfig2 implements DecisionEncoder {
    public static final HdEncoderConfig2 INSTANCE = new HdEncoderConfig2();

    static {
        // Registration runs once, when the class is first initialised, for example on first access
        // to INSTANCE.
        EncoderRegistry3.p(EncoderRegistry3.j(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.j(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.j(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.j(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
        EncoderRegistry3.p(EncoderRegistry3.j(ConfigEntity.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object raw, Object ctx) {
        if (raw == null) {
            EncoderContext context = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
