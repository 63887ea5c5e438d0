/*
 * Singleton DecisionEncoder whose static initializer registers twelve field entries for
 * ConfigEntity with EncoderRegistry3. The entries are numbered 1 through 12 in ascending order and
 * all use DEFAULT mode. Registration runs once, at class initialization, so the entries exist as
 * soon as anything touches this class, INSTANCE included.
 */
package unnamed;

public final class FieldEncoderRegistry implements DecisionEncoder {
    /**
     * Static initializers run in textual order, so this instance is created before any of the
     * registrations below.
     */
    public static final FieldEncoderRegistry INSTANCE = new FieldEncoderRegistry();

    static {
        // Every block repeats the same three steps: choose the class, choose the mode, then
        // register a FieldEncoder wrapped by withField. Only the number passed to FieldEncoder
        // changes from block to block.
        Class cls = ConfigEntity.class;
        EncodingMode encodingMode = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls, new FieldEncoder(1, encodingMode)));
        Class cls2 = ConfigEntity.class;
        EncodingMode encodingMode2 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls2, new FieldEncoder(2, encodingMode2)));
        Class cls3 = ConfigEntity.class;
        EncodingMode encodingMode3 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls3, new FieldEncoder(3, encodingMode3)));
        Class cls4 = ConfigEntity.class;
        EncodingMode encodingMode4 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls4, new FieldEncoder(4, encodingMode4)));
        Class cls5 = ConfigEntity.class;
        EncodingMode encodingMode5 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls5, new FieldEncoder(5, encodingMode5)));
        Class cls6 = ConfigEntity.class;
        EncodingMode encodingMode6 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls6, new FieldEncoder(6, encodingMode6)));
        Class cls7 = ConfigEntity.class;
        EncodingMode encodingMode7 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls7, new FieldEncoder(7, encodingMode7)));
        Class cls8 = ConfigEntity.class;
        EncodingMode encodingMode8 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls8, new FieldEncoder(8, encodingMode8)));
        Class cls9 = ConfigEntity.class;
        EncodingMode encodingMode9 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls9, new FieldEncoder(9, encodingMode9)));
        Class cls10 = ConfigEntity.class;
        EncodingMode encodingMode10 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls10, new FieldEncoder(10, encodingMode10)));
        Class cls11 = ConfigEntity.class;
        EncodingMode encodingMode11 = EncodingMode.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.withField(cls11, new FieldEncoder(11, encodingMode11)));
        Class cls12 = ConfigEntity.class;
        EncodingMode encodingMode12 = EncodingMode.DEFAULT;
        // Number 12 is the highest. The registered numbers form a contiguous run from 1 to 12,
        // with no gaps or repeats.
        EncoderRegistry3.register(EncoderRegistry3.withField(cls12, new FieldEncoder(12, encodingMode12)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
