/*
 * Registers EntryMessage with EncoderRegistry when the class loads, once for each field number
 * from 1 to 5. It also provides a shared encoder instance that accepts no value.
 */
package unnamed;

public final class MultiFieldProtoEncoder implements ValueEncoder {
    public static final MultiFieldProtoEncoder INSTANCE = new MultiFieldProtoEncoder();

    static {
        // These five registrations run once, during class initialization, in field-number order.
        EncoderRegistry.register(ResultFactory2.forEntryMessage(EntryMessage.class, new EncoderEntry(1, EntryMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forEntryMessage(EntryMessage.class, new EncoderEntry(2, EntryMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forEntryMessage(EntryMessage.class, new EncoderEntry(3, EntryMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forEntryMessage(EntryMessage.class, new EncoderEntry(4, EntryMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forEntryMessage(EntryMessage.class, new EncoderEntry(5, EntryMessageEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A null value ends in NullPointerException, because throw null throws one. The context is
        // cast first, so a context of another type gives ClassCastException instead.
        if (value == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        // Any non-null value is rejected.
        throw new ClassCastException();
    }
}
