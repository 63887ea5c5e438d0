/*
 * Encoder singleton for ConfigEntity. Loading the class creates the instance and registers four
 * field entries for ConfigEntity, numbered 1 to 4, all in DEFAULT mode, with EncoderRegistry3.
 * encode itself never returns normally.
 */
package unnamed;

/**
 * The encoder for [ConfigEntity].
 */
public final class HdEncoder2 implements DecisionEncoder {
    public static final HdEncoder2 instance;

    @Override
    public final void encode(Object root, Object context) {
        // Only null reaches the context cast; any other value is rejected.
        if (root == null) {
            EncoderContext ctx = (EncoderContext) context;
            // throw null raises a NullPointerException, so the null path also ends in an
            // exception.
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        instance = new HdEncoder2();
        // Runs once at class load, after the singleton is set. Each call registers one numbered
        // field entry.
        EncoderRegistry3.register(
            EncoderRegistry3.fieldEntry(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(
            EncoderRegistry3.fieldEntry(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(
            EncoderRegistry3.fieldEntry(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(
            EncoderRegistry3.fieldEntry(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
    }
}
