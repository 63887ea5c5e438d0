/*
 * A singleton encoder whose static block builds three tag descriptors, numbered 1 to 3 with
 * default encoding, through EncoderRegistry3. encode finishes only by throwing.
 */
package unnamed;

public final class TaggedMessageEncoder implements DecisionEncoder {
    public static final TaggedMessageEncoder INSTANCE = new TaggedMessageEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        // Only a null value gets past the type check; every other value is rejected.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // The result of each build call is discarded; only the calls themselves run at class load.
        EncoderRegistry3.build(EncoderRegistry3.annotate(ProtoTag.class, new ProtoTagImpl(1, TagEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.annotate(ProtoTag.class, new ProtoTagImpl(2, TagEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.annotate(ProtoTag.class, new ProtoTagImpl(3, TagEncoding.DEFAULT)));
    }
}
