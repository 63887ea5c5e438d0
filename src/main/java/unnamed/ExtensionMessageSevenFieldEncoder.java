/*
 * Singleton encoder for ExtensionMessage. Its class initializer builds seven event mappings
 * through EncoderRegistry, numbered 1 to 7, all with the DEFAULT policy.
 */
package unnamed;

public final class ExtensionMessageSevenFieldEncoder implements dw1 {
    public static final ExtensionMessageSevenFieldEncoder INSTANCE = new ExtensionMessageSevenFieldEncoder();

    static {
        // Each build result is discarded; these calls run once, when the class is initialized.
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(5, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(6, EncodingPolicy.DEFAULT)));
        EncoderRegistry.build(EncoderRegistry.annotateEvent(ExtensionMessage.class, new EventMapping(7, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // When obj is null, obj2 is cast to EncoderContext first, so a wrong context type raises
        // ClassCastException before the throw null gives a NullPointerException. A non-null obj
        // goes straight to ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
