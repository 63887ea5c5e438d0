/*
 * Singleton ObjectEncoder whose static initializer registers two ExtensionMessage mappings, tagged
 * 1 and 2, with the default policy. encode ends only by throwing: NullPointerException through
 * throw null when obj is null, and ClassCastException otherwise.
 */
package unnamed;

public final class ProtoConfig3 implements ObjectEncoder {

    public static final ProtoConfig3 INSTANCE;

    static {
        INSTANCE = new ProtoConfig3();
        EncoderRegistry.register(EncoderRegistry.withMapping(ExtensionMessage.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.withMapping(ExtensionMessage.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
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
