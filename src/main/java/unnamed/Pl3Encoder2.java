/*
 * Keeps one shared instance and, when the class loads, registers six PlFieldBinding entries for
 * PlMessage, numbered 1 to 6, each using the default encoding.
 */
package unnamed;

public final class Pl3Encoder2 implements Encoder {
    public static final Pl3Encoder2 INSTANCE;

    static {
        INSTANCE = new Pl3Encoder2();
        // Each entry pairs PlMessage with one field number and DefaultPlEncoding.DEFAULT;
        // registration runs in field-number order.
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(1, DefaultPlEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(2, DefaultPlEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(3, DefaultPlEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(4, DefaultPlEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(5, DefaultPlEncoding.DEFAULT)));
        EncoderRegistry.register(ClassMap.entry(PlMessage.class, new PlFieldBinding(6, DefaultPlEncoding.DEFAULT)));
    }

    @Override
    public final void encode(final Object obj, final Object obj2) {
        if (obj == null) {
            final EncodingContext encodingContext = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
