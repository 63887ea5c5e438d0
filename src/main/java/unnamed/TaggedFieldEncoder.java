/*
 * Singleton encoder whose class setup creates the shared instance, then registers two FieldTag
 * configurations, numbered 1 and 2, each with default priority, through EncoderRegistry3.
 */
package unnamed;

public final class TaggedFieldEncoder implements DecisionEncoder {
    public static final TaggedFieldEncoder INSTANCE;

    // Neither branch encodes anything: both end by throwing.
    @Override
    public final void encode(Object object, Object obj) {
        if (object == null) {
            EncoderContext context = (EncoderContext) obj;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // INSTANCE is set before the two registrations run.
        TaggedFieldEncoder encoder = new TaggedFieldEncoder();
        INSTANCE = encoder;
        EncoderRegistry3.register(EncoderRegistry3.withConfig(FieldTag.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.withConfig(FieldTag.class, new EncodingConfig2(2, Priority2.DEFAULT)));
    }
}
