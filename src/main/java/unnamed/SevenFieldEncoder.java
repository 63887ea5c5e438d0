/*
 * Registers seven field tags, numbered 1 to 7 and all using DEFAULT encoding, when the class is
 * initialized, and exposes one shared instance.
 */
package unnamed;

public final class SevenFieldEncoder implements ValueEncoder {
    public static final SevenFieldEncoder instance = new SevenFieldEncoder();
    
    static {
        // Static initializers run in source order, so instance already exists when the seven
        // registrations run, once per class load.
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(1, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(2, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(3, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(4, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(5, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(6, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(TagMaps.ofFieldTag(FieldTag.class, new FieldTagValue(7, FieldTagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodingContext encodingContext = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
